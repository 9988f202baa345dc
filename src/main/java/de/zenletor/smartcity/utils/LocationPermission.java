package de.zenletor.smartcity.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The fine location permission as the maps read it (MainActivity.locationPermission): granted or
 * not, asked each time.
 */
public final class LocationPermission {

    public final Context context;

    public LocationPermission(final Context context) {
        this.context = context;
    }

    public final boolean isGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
