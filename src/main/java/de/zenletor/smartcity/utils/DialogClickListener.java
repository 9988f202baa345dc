/*
 * Handles a dialog button click according to the mode chosen at construction, and ignores the
 * which argument that the dialog passes. Mode 0 only dismisses the dialog. Any other mode first
 * builds an e from the holder's activity with 3, sets its target to "de.swacity", calls open and
 * then dismisses the dialog.
 */
package de.zenletor.smartcity.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.bumptech.glide.load.model.t;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int which;
    public final t activityHolder;

    public DialogClickListener(final t activityHolder, final int which) {
        this.which = which;
        this.activityHolder = activityHolder;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The switch uses the stored mode, not the parameter; case 1 and the default do exactly
        // the same thing.
        switch (this.which) {
            case 0:
                dialogInterface.dismiss();
                break;

            case 1: {
                Activity activity = (Activity)this.activityHolder.f_2;
                com.bumptech.glide.load.engine.cache.e intentBuilder = new com.bumptech.glide.load.engine.cache.e(activity,3);
                intentBuilder.target = "de.swacity";
                intentBuilder.open();
                dialogInterface.dismiss();
                break;
            }

            default: {
                Activity activity = (Activity)this.activityHolder.f_2;
                com.bumptech.glide.load.engine.cache.e intentBuilder = new com.bumptech.glide.load.engine.cache.e(activity,3);
                intentBuilder.target = "de.swacity";
                intentBuilder.open();
                dialogInterface.dismiss();
            }
        }
    }

}
