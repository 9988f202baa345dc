package de.zenletor.smartcity.components.locations.fragments;

import android.location.Location;
import android.widget.Toast;

import de.zenletor.smartcity.utils.LocationError;
import de.zenletor.smartcity.utils.LocationResultListener;
import de.swacity.R;

/**
 * this class contains the refresh and location callbacks of the tourist lines list
 */
public final class LocationRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, LocationResultListener {

    /**
     * Callbacks use fragment.binding, so they must not run after onDestroyView has set it to null.
     */
    public final TouristLinesFragment fragment;

    public LocationRefreshListener(final TouristLinesFragment frag) {
        fragment = frag;
    }

    @Override
    public void onRefresh() {
        // Goes straight to the network and skips the cache choice in loadTouristLines. The empty
        // view gets the same state 300 that loadTouristLines sets before loading.
        fragment.requestTouristLines();
        fragment.binding.emptyView.setState(300);
    }

    @Override
    public void onLocationFound(Location location) {
        Toast.makeText(fragment.getContext(), "Successfully get location", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationError(LocationError errorType) {
        Toast.makeText(fragment.getContext(), R.string.location_gsp_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionRequested() {
        Toast.makeText(fragment.getContext(), R.string.location_error_permission, Toast.LENGTH_SHORT).show();
    }
}
