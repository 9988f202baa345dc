package de.zenletor.smartcity.components.locations.fragments;

import android.location.Location;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;

import de.zenletor.smartcity.components.locations.ottoevents.LocationRefreshEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationSelectedEvent;

/**
 * One listener class serves two views. Action 0 posts a LocationSelectedEvent; any other value
 * requests a refresh.
 */
public final class LocationMapClickListener implements View.OnClickListener {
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
            com.bumptech.glide.e.N(new LocationSelectedEvent());
            return;
        }
        LocationMapFragment locationMapFragment = this.fragment;

        double latitude = locationMapFragment.map.c().e.e;
        double longitude = locationMapFragment.map.c().e.f;
        GoogleMap map = locationMapFragment.map;
        IProjectionDelegate projection;
        // Both the projection and the visible region are remote calls. A RemoteException is
        // rethrown unchecked.
        try {
            projection = map.a.H0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        VisibleRegion region;
        try {
            region = projection.g1();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        Location location = new Location("corner");
        location.setLatitude(region.i.f.e);
        LatLngBounds bounds = region.i;
        location.setLongitude(bounds.f.f);
        Location location2 = new Location("center");
        location2.setLatitude(bounds.z().e);
        location.setLongitude(bounds.z().f);
        location.distanceTo(location2);
        // Non-zero actions end here: a refresh is posted on the bus and the switch button is
        // hidden.
        com.bumptech.glide.e.N(new LocationRefreshEvent(0));
        locationMapFragment.setSwitchButtonVisible(false);
    }

}
