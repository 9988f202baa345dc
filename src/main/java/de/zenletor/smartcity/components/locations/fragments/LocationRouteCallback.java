/*
 * A location-result listener used by LocationItemClickListener to route from the current position
 * to a bus stop. On success it builds a deep-link URI from the current and destination coordinates
 * and opens it in the mobility app if that app is installed; otherwise it passes the app's package
 * name to an opener. Both a permission request and a location error only show a short toast.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.widget.Toast;

import de.zenletor.smartcity.utils.LocationError;
import de.zenletor.smartcity.utils.LocationResultListener;
import de.swacity.R;

/**
 * Routes from the current position to the given destination through the de.zenletor.mobil app once a
 * position is known.
 */
public final class LocationRouteCallback implements LocationResultListener {

    public final String destinationName;
    public final double destinationLat;
    public final double destinationLng;
    public final LocationDetailFragment fragment;

    /**
     * Instantiates a new Location route callback.
     *
     * @param fragment the fragment
     * @param name     the name
     * @param lat      the lat
     * @param lng      the lng
     */
     public LocationRouteCallback(final LocationDetailFragment fragment, String name, double lat, double lng) {
        destinationName = name;
        destinationLat = lat;
        destinationLng = lng;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionRequested() {
        Toast.makeText(fragment.getContext(), R.string.location_error_permission, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLocationFound(Location location) {
        // All four coordinates are scaled by 1E6 and truncated to int before going into the URI.
        // For example, latitude 48.1371549 becomes 48137154; the destination name is inserted
        // unencoded.
        final String uri = android.support.v4.media.b.s(android.support.v4.media.b.s(android.support.v4.media.b.s(android.support.v4.media.b.p(android.support.v4.media.b.s("swa_mobil://open/location_searchstart=Aktuelle Position&start_lat="
                + (int) (location.getLatitude() * 1E6), "&start_lon="), (int) (location.getLongitude() * 1E6), "&"),
                "dest=").append(destinationName).toString(), "&dest_lat=").append((int) (destinationLat * 1E6)).toString(), "&dest_lon=")
                .append((int) (destinationLng * 1E6)).toString();
        // Start the mobility app with the route if it is installed
        if (com.bumptech.glide.f.isMobilityAppInstalled(fragment.getContext())) {
            Uri parsedUri = Uri.parse(uri);
            // getLaunchIntentForPackage returns null when the package has no launchable activity.
            // In that case nothing is started, and the install branch is not tried either.
            Intent launchIntent = fragment.getContext().getPackageManager().getLaunchIntentForPackage("de.zenletor.mobil");
            if (launchIntent != null) {
                launchIntent.setAction(Intent.ACTION_VIEW);
                launchIntent.setData(parsedUri);
                fragment.startActivity(launchIntent);
            }
        } else {
            Context context = fragment.getContext();
            // If the app is missing, the package name becomes the opener's target instead of
            // launching a route.
            com.bumptech.glide.load.engine.cache.e appLink = new com.bumptech.glide.load.engine.cache.e(context, 2);
            appLink.target = "de.zenletor.mobil";
            appLink.open();
        }
    }

    @Override
    public final void onLocationError(LocationError error) {
        // Location failures of every kind share one generic toast, and no retry is started here.
        Toast.makeText(fragment.getContext(), R.string.location_gsp_error, Toast.LENGTH_SHORT).show();
    }

}
