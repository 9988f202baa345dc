/* Stand-in for Google Play services (maps, fused location), which this machine lacks: a plain
 * version of the public client API with only the members the app calls. */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
