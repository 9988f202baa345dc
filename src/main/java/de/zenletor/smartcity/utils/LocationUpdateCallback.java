/*
 * Receives fused location updates for LocationHelper. Each non-null location is recorded in
 * lastLocation and passed to the listener, while a null entry passes the default location instead.
 * Every entry then stops the updates through the helper's stored callback.
 */
package de.zenletor.smartcity.utils;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationUpdateCallback extends LocationCallback{

    public final LocationHelper helper;

    public LocationUpdateCallback(final LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // Each location in the batch is handled and each one removes the updates, so a batch of
        // two calls onLocationFound twice.
        for (Location it : (List<Location>) locationResult.getLocations()) {
            LocationHelper h = this.helper;
            if (it != null) {
                h.lastLocation = it;
                h.listener.onLocationFound(it);

                h.fusedClient.removeLocationUpdates(h.locationCallback);
            } else {
                h.listener.onLocationFound(h.defaultLocation);

                h.fusedClient.removeLocationUpdates(h.locationCallback);
                Log.e("GpsHandler", "location was null, defaultLocation is used");
            }
        }
    }

}
