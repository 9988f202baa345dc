package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.swacity.R;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.ottoevents.PlacesResultEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches the location jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocationsBranchesTest extends LocationsTestBase {

    /**
     * A search over all places comes in two pages (the stand-in's page size is 8 of 12) and stops at
     * the page without a token; a page of another request is dropped.
     */
    @Test
    public void pagingStopsWithoutTokenAndDropsStalePages() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        settle();
        assertEquals(12, results.locationItems.size());
        assertTrue(results.handler == null);
        final PlacesResultEvent stale = new PlacesResultEvent();
        stale.success = true;
        stale.description = "another-request";
        stale.places = new ArrayList<>(results.locationItems);
        results.onLocationsPopulaterFinishedEvent(stale);
        assertEquals(12, results.locationItems.size());
    }

    /** Without the permission, "later" in the permission dialog searches without a position (the fallback). */
    @Test
    public void permissionRefusedUsesTheFallback() {
        openTab(false);
        tap("Cafés");
        activity.locationHelper.dialog.findViewById(R.id.location_dialog_permission_button_later).performClick();
        settle();
        assertEquals(1, ((LocationSearchFragment) current()).locationItems.size());
    }

    /** Only the opening row of today's weekday (German full name) is bold. */
    @Test
    public void todaysOpeningRowIsBold() {
        final LocationDetailFragment detail = cafeDetail();
        final String today = new SimpleDateFormat("EEEE", Locale.GERMANY).format(new Date());
        final List<TextView> days = new ArrayList<>();
        dayRows((ViewGroup) detail.getView(), days);
        assertEquals(7, days.size());
        for (final TextView day : days) {
            // the style asked for (the weight of the asset font stays), or the paint's fake bold
            final boolean bold = day.getTypeface() != null && (day.getTypeface().getStyle() & Typeface.BOLD) != 0 || day.getPaint().isFakeBoldText();
            assertEquals(day.getText().toString().equals(today), bold);
        }
    }

    private static void dayRows(final ViewGroup group, final List<TextView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child.getId() == R.id.dayText) out.add((TextView) child);
            if (child instanceof ViewGroup) dayRows((ViewGroup) child, out);
        }
    }

    /** A second visit of the same place updates its history entry instead of adding one. */
    @Test
    public void historyEntryIsUpdatedNotDoubled() {
        final LocationDetailFragment detail = cafeDetail();
        activity.onBackPressed();
        settle();
        tap("Café Lindenblatt");
        assertTrue(current() != detail);
        assertEquals(1, LocationHistoryItem.count(LocationHistoryItem.class));
    }
}
