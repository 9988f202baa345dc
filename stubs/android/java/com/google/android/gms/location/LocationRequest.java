/* Stand-in for Google Play services (maps, fused location), which this machine lacks: a plain
 * version of the public client API with only the members the app calls. */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) { interval = millis; return this; }

    public long getInterval() { return interval; }

    public LocationRequest setFastestInterval(long millis) { fastestInterval = millis; return this; }

    public long getFastestInterval() { return fastestInterval; }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }

    public int getPriority() { return priority; }
}
