/*
 * A click handler for LocationDetailMapFragment. Action 0 moves the camera back to the fragment's
 * default coordinates and zoom. Every other action acts as back navigation through the main
 * activity.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import de.zenletor.smartcity.SwaApp;

/**
 * The type Map action click listener.
 */
public final class MapActionClickListener implements View.OnClickListener {
    public final int action;
    public final LocationDetailMapFragment fragment;

    /**
     * Instantiates a new Map action click listener.
     *
     * @param fragment the fragment
     * @param action   the action
     */
     public MapActionClickListener(final LocationDetailMapFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Recentring is skipped while googleMap is null, so an early click does nothing.
                // moveCamera jumps without animation.
                if (fragment.googleMap != null) {
                    final LatLng latLng = new LatLng(fragment.defaultLatitude, fragment.defaultLongitude);
                    fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, fragment.defaultZoom));
                }
                break;
            }
            // Any action other than 0 pops back through onBackPressed rather than removing this
            // fragment directly.
            default:
                SwaApp.instance.mainActivity.onBackPressed();
        }
    }
}
