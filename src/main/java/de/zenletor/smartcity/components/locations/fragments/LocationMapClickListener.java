/*
 * Click handler for the map screen, with two actions chosen by the code passed at construction.
 * Action 0 only posts a new LocationSelectedEvent. Any other value reads the fragment's current
 * camera and visible region, posts a LocationRefreshEvent(0) and hides the fragment's switch
 * button.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import de.zenletor.smartcity.components.locations.ottoevents.LocationRefreshEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationSelectedEvent;

public final class LocationMapClickListener implements View.OnClickListener {
    /**
     * 0 selects the location-selected action; every other value selects the refresh action.
     */
    public final int action;
    public final LocationMapFragment fragment;

    public LocationMapClickListener(LocationMapFragment locationMapFragment, int i) {
        this.action = i;
        this.fragment = locationMapFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            com.bumptech.glide.e.post(new LocationSelectedEvent());
            return;
        }
        LocationMapFragment locationMapFragment = this.fragment;

        // The refresh path needs fragment.map to be set; a click before the map exists throws
        // here.
        double latitude = locationMapFragment.map.getCameraPosition().target.latitude;
        double longitude = locationMapFragment.map.getCameraPosition().target.longitude;
        GoogleMap map = locationMapFragment.map;
        Projection projection;
        projection = map.getProjection();
        VisibleRegion region;
        region = projection.getVisibleRegion();
        Location location = new Location("corner");
        location.setLatitude(region.latLngBounds.northeast.latitude);
        LatLngBounds bounds = region.latLngBounds;
        location.setLongitude(bounds.northeast.longitude);
        Location location2 = new Location("center");
        location2.setLatitude(bounds.getCenter().latitude);
        location2.setLongitude(bounds.getCenter().longitude);
        location.distanceTo(location2);
        com.bumptech.glide.e.post(new LocationRefreshEvent(0));
        // Hides the switch button after each refresh request, right after the event is posted.
        locationMapFragment.setSwitchButtonVisible(false);
    }

}
