/*
 * Receives the outcomes of LocationHelper: permission dialog shown, error, or location found.
 */
package de.zenletor.smartcity.utils;

import android.location.Location;

public interface LocationResultListener {

    void onPermissionRequested();


    void onLocationError(LocationError p0);

    void onLocationFound(Location p0);

}
