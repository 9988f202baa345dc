package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.ottoevents.PlacesResultEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches the location jobs rest on (not yet run: the screens are not in the build). */
@RunWith(RobolectricTestRunner.class)
public class LocationsBranchesTest extends LocationsTestBase {

    private LocationSearchFragment results() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        results.requestWithLocation(activity.locationHelper.fallbackLocation());
        settle();
        return results;
    }

    /** Paging stops when a page carries no token, and a page of another request is dropped. */
    @Test
    public void pagingStopsWithoutTokenAndDropsStalePages() {
        final LocationSearchFragment results = results();
        final int loaded = results.locationItems.size();
        final PlacesResultEvent stale = new PlacesResultEvent();
        stale.success = true;
        stale.description = "another-request";
        stale.places = new ArrayList<>(results.locationItems);
        results.onLocationsPopulaterFinishedEvent(stale);
        assertEquals(loaded, results.locationItems.size());
        assertTrue(results.handler == null);
    }

    /** A second visit of the same place updates its history entry instead of adding one. */
    @Test
    public void historyEntryIsUpdatedNotDoubled() {
        final LocationSearchFragment results = results();
        for (int i = 0; i < 2; i++) {
            final LocationDetailFragment detail = LocationDetailFragment.newInstance();
            detail.location = (LocationItem) results.locationItems.get(0);
            show(detail);
        }
        assertEquals(1, LocationHistoryItem.count(LocationHistoryItem.class));
    }
}
