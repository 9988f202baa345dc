package com.bumptech.glide.load.model;

import android.location.Location;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;

import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.utils.LocationHelper;

/**
 * The app's holders and listeners that R8 merged under this name; the type given at construction
 * says which one an instance is. 5: the result of DateParser.parseDate, holding the parsed
 * Calendar (or null).
 */
public final class t implements OnSuccessListener, SwipeRefreshLayout.OnRefreshListener, de.zenletor.smartcity.utils.LocationResultListener {

    public final int e;
    public final Object f_2;
    public final Object originCalendar;

    public t(final Object owner, final int type) {
        this.e = type;
        this.f_2 = owner;
        this.originCalendar = type == 5 ? owner : null;
    }

    @Override
    public final void onRefresh() {
        switch (e) {
            case 7:
                // BonusDashboardFragment: pull to refresh loads the dashboard again
                ((BonusDashboardFragment) f_2).refreshData();
                break;
            case 12:
                // LocationListFragment: pull to refresh asks for the places again at the current position
                com.bumptech.glide.e.post(new de.zenletor.smartcity.components.locations.ottoevents.LocationRefreshEvent());
                break;
            case 10:
                // EventsListFragment: pull to refresh requests the events again
                ((EventsListFragment) f_2).requestEvents();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        switch (e) {
            case 20:
                // LocationHelper: the last known location, when there is one, is kept for the
                // distances; the listener hears the update that LocationUpdateCallback hands on
                if (result != null) {
                    ((LocationHelper) f_2).lastLocation = (Location) result;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 13: LocationSearchFragment's location listener: a location (or none) starts the places request;
     * GPS off or no permission show the error with a way to the settings.
     */
    @Override
    public final void onLocationFound(final Location location) {
        if (e == 13) {
            ((de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment) f_2).requestWithLocation(location);
        }
    }

    @Override
    public final void onLocationError(final de.zenletor.smartcity.utils.LocationError error) {
        if (e == 13) {
            final de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment fragment = (de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment) f_2;
            if (fragment.binding == null) {
                return;
            }
            if (error == de.zenletor.smartcity.utils.LocationError.GPS_DEACTIVATED) {
                de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment.setErrorState(fragment, de.swacity.R.string.location_gsp_error, de.swacity.R.string.location_error_gps_deactivated, new de.zenletor.smartcity.components.locations.fragments.LocationSettingsRunnable(this, 0));
                ((de.zenletor.smartcity.components.locations.uielements.LocationListEmptyView) fragment.binding.h_2).setState(500);
            } else if (error == de.zenletor.smartcity.utils.LocationError.PERMISSION_DENIED) {
                de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment.setErrorState(fragment, de.swacity.R.string.location_gsp_error, de.swacity.R.string.location_error_permission, new de.zenletor.smartcity.components.locations.fragments.LocationSettingsRunnable(this, 1));
                ((de.zenletor.smartcity.components.locations.uielements.LocationListEmptyView) fragment.binding.h_2).setState(500);
            } else {
                fragment.requestWithLocation(null);
            }
        }
    }

    @Override
    public final void onPermissionRequested() {
    }
}
