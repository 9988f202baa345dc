/*
 * Two-page fragment pager for location content: position 1 is a map fragment and every other
 * position a list fragment. Fragments are built on demand from the teaser, locationList and
 * routeList fields, which must be set before a page is created. getItemPosition returns
 * POSITION_NONE (-2), so after notifyDataSetChanged each page is recreated from the current field
 * values.
 */
package de.zenletor.smartcity.components.locations.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.zenletor.smartcity.components.locations.fragments.LocationListFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationMapFragment;
import de.zenletor.smartcity.components.locations.sugaritem.Teaser;

import java.util.ArrayList;
import java.util.List;

public final class TeaserPagerAdapter extends FragmentStatePagerAdapter {
    public Teaser teaser;
    public List locationList;
    public List routeList;

    public TeaserPagerAdapter(FragmentManager fragmentManager, List routeList) {
        super(fragmentManager);
        this.routeList = routeList;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment's view is taken out of the container before the state adapter destroys the
        // item.
        container.removeView(((Fragment) object).getView());
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment;
        if (position != 1) {
            LocationListFragment listFragment = new LocationListFragment();
            fragment = listFragment;
            listFragment.updateContent(this.teaser, this.locationList, this.routeList);
        } else {
            LocationMapFragment mapFragment = new LocationMapFragment();
            fragment = mapFragment;
            // A null routeList becomes an empty list here, and locations is set before
            // populateMarkers runs.
            if ((mapFragment.locations = this.routeList) == null) {
                mapFragment.locations = new ArrayList<>();
            }
            mapFragment.populateMarkers();
        }
        return fragment;
    }
}
