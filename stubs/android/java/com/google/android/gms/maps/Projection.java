/* Stand-in for Google Play services (maps, fused location), which this machine lacks: a plain
 * version of the public client API with only the members the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final LatLngBounds visible;

    Projection(LatLng target, float zoom) {
        // A 256-pixel tile spans 360 degrees at zoom 0; the stand-in shows one tile's width.
        double half = 180d / Math.pow(2, zoom);
        visible = new LatLngBounds(new LatLng(target.latitude - half, target.longitude - half),
                new LatLng(target.latitude + half, target.longitude + half));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(visible);
    }
}
