/*
 * Dialog button listener that closes the dialog it is attached to, with buttonAction 0 and every
 * other value taking the same dismiss path.
 */
package de.zenletor.smartcity.components.citycard.registration;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int buttonAction;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.buttonAction) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
        }
    }

    public DismissDialogListener(int buttonAction) {
        this.buttonAction = buttonAction;
    }
}
