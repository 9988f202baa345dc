/*
 * Click handler for the two buttons of LocationHelper's permission dialog, chosen by which. Mode 0
 * closes the dialog and reports USE_FALLBACK_LOCATION. Any other mode requests the fine location
 * permission with the helper's request code and then closes the dialog. Both modes clear
 * helper.dialog, which must hold the dialog being shown.
 */
package de.zenletor.smartcity.utils;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;


public final class LocationDialogClickListener implements View.OnClickListener {

    public final int which;
    public final LocationHelper helper;

    public LocationDialogClickListener(final LocationHelper helper, final int which) {
        this.which = which;
        this.helper = helper;
    }

    @Override
    public final void onClick(final View view) {
        LocationHelper helper = this.helper;

        switch(this.which) {
            case 0:
                helper.dialog.dismiss();
                helper.dialog = null;
                helper.listener.onLocationError(LocationError.USE_FALLBACK_LOCATION);

                break;

            default:
                final String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION };
                ActivityCompat.requestPermissions(helper.activity, permissions, helper.requestCode);

                helper.dialog.dismiss();
                helper.dialog = null;
        }
    }

}
