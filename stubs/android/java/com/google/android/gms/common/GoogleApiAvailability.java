/* Stand-in for Google Play services (maps, fused location), which this machine lacks: a plain
 * version of the public client API with only the members the app calls. */
package com.google.android.gms.common;

import android.content.Context;

/** Play services count as available here: the stand-in is always present. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
