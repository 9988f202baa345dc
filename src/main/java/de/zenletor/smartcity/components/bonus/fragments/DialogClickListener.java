/*
 * Click handler for a dialog button, where the action code chooses between opening a link and only
 * closing. Both paths dismiss the dialog, stop the scanner fragment's camera source and go back
 * from the current activity. Action 0 first opens the string held in the data object through a
 * link opener.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final android.support.v4.os.d pendingData;

    public DialogClickListener(android.support.v4.os.d data, int i) {
        this.action = i;
        this.pendingData = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        android.support.v4.os.d data = this.pendingData;
        // Any action other than 0 takes the close-only path below.
        if (action == 0) {
            dialogInterface.dismiss();
            com.bumptech.glide.load.engine.cache.e builder = com.bumptech.glide.f.linkOpener(((ScannerFragment) data.h).app.currentActivity);
            builder.target = (String) data.g;
            builder.open();
            ((ScannerFragment) data.h).cameraSource.stop();
            ((ScannerFragment) data.h).app.currentActivity.onBackPressed();
            return;
        }
        dialogInterface.dismiss();
        ((ScannerFragment) data.h).cameraSource.stop();
        ((ScannerFragment) data.h).app.currentActivity.onBackPressed();
    }
}
