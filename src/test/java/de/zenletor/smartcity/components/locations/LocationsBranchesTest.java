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

/** The branches the location jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocationsBranchesTest extends LocationsTestBase {

    private LocationSearchFragment results() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        results.requestWithLocation(activity.locationHelper.defaultLocation);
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

    /** Only the opening row of today's weekday (German full name) is bold. */
    @Test
    public void todaysOpeningRowIsBold() {
        final LocationSearchFragment results = results();
        final LocationDetailFragment detail = LocationDetailFragment.newInstance();
        detail.location = (LocationItem) results.locationItems.get(0);
        show(detail);
        final String today = new java.text.SimpleDateFormat("EEEE", java.util.Locale.GERMANY).format(new java.util.Date());
        final java.util.ArrayList<android.view.View> days = new java.util.ArrayList<>();
        dayRows((android.view.ViewGroup) detail.getView(), days);
        assertTrue(days.size() > 0);
        for (final android.view.View day : days) {
            final android.widget.TextView text = (android.widget.TextView) day;
            assertEquals(text.getText().toString().equals(today), text.getTypeface() != null && text.getTypeface().isBold());
        }
    }

    private static void dayRows(final android.view.ViewGroup group, final java.util.List<android.view.View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final android.view.View child = group.getChildAt(i);
            if (child.getId() == de.swacity.R.id.dayText) out.add(child);
            if (child instanceof android.view.ViewGroup) dayRows((android.view.ViewGroup) child, out);
        }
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
