/* Stand-in for Google Play services (maps, fused location), which this machine lacks: a plain
 * version of the public client API with only the members the app calls. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The device's position comes from a setting: the system property "standin.location" as
 * "latitude,longitude"; without it, or with "none", there is no fix (the last location is null
 * and no update arrives).
 */
public class FusedLocationProviderClient {
    private static final Set<LocationCallback> ACTIVE = new HashSet<>();

    public FusedLocationProviderClient(Context context) {
    }

    static Location current() {
        String value = System.getProperty("standin.location", "none");
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Task<Location> getLastLocation() {
        return new Task<>(current());
    }

    /** Delivers the current position once on the looper while the callback stays registered. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        ACTIVE.add(callback);
        new Handler(looper == null ? Looper.getMainLooper() : looper).post(() -> {
            Location location = current();
            if (location != null && ACTIVE.contains(callback)) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        });
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        ACTIVE.remove(callback);
        return new Task<>(null);
    }
}
