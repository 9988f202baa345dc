/*
 * Opens a system settings screen and first sets reloadPending on the LocationSearchFragment taken
 * from owner.f_2. Depending on action, it starts either the location source settings or the
 * details screen for this app.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.Intent;
import android.net.Uri;

import de.zenletor.smartcity.SwaApp;

public final class LocationSettingsRunnable implements Runnable {

    public final int action;
    /**
     * Its f_2 field is cast to LocationSearchFragment in both branches of run.
     */
    public final com.bumptech.glide.load.model.t owner;

    public LocationSettingsRunnable(com.bumptech.glide.load.model.t owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    // action 0 opens the system location settings, any other the app's details settings
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                LocationSearchFragment fragment = (LocationSearchFragment) this.owner.f_2;
                // reloadPending is set before startActivity in both branches.
                fragment.reloadPending = true;
                Intent intentLocationSettings = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                SwaApp.instance.mainActivity.startActivity(intentLocationSettings, null);
                return;
            }
            default: {
                LocationSearchFragment fragment = (LocationSearchFragment) this.owner.f_2;
                fragment.reloadPending = true;
                Intent intentSettings = new Intent();
                intentSettings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI with this app's package name makes the details screen open for
                // this app.
                intentSettings.setData(Uri.parse("package:" + SwaApp.instance.getApplicationContext().getPackageName()));
                intentSettings.addCategory("android.intent.category.DEFAULT");
                // NEW_TASK starts the screen in its own task, NO_HISTORY keeps it off the back
                // stack once left, and EXCLUDE_FROM_RECENTS leaves it out of the recents list.
                intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intentSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                SwaApp.instance.mainActivity.startActivity(intentSettings);
            }
        }
    }
}
