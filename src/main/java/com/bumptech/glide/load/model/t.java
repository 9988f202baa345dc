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
public final class t implements OnSuccessListener, SwipeRefreshLayout.OnRefreshListener {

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
                // LocationHelper: the last known location, when there is one, is reported at once
                if (result != null) {
                    ((LocationHelper) f_2).listener.onLocationFound((Location) result);
                }
                break;
            default:
                break;
        }
    }
}
