/*
 * Covers two event-tab cases on top of EventsTestBase: an all-day event on the market day shows no
 * time in its list row or in its detail, and a pull-to-refresh while offline leaves the loaded
 * events and their count as they were. Both tests open the tab through openEventsTab, which waits
 * until events have loaded.
 */
package de.zenletor.smartcity.components.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import de.swacity.R;
import de.zenletor.smartcity.components.events.fragment.EventDetailFragment;
import de.zenletor.smartcity.components.events.fragment.EventsPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Branches the event jobs rest on: all-day events without a time, and offline refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsBranchesTest extends EventsTestBase {

    @Test
    public void anAllDayEventShowsOnItsDayWithoutItsTime() throws Exception {
        openEventsTab();
        // Day +2 holds timed events, so its first row shows the time view, as the contrast for the
        // all-day row below.
        assertEquals(View.VISIBLE, row(page(2), 0).findViewById(R.id.events_item_time).getVisibility());
        final EventsPageFragment market = page(1);
        // The list row hides the time as INVISIBLE, keeping its space, while the detail below uses
        // GONE for the whole time container.
        assertEquals(View.INVISIBLE, row(market, 0).findViewById(R.id.events_item_time).getVisibility());
        row(market, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final EventDetailFragment detail = (EventDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.GONE, detail.binding.eventDetailTimeContainer.getVisibility());
        // on its own day in the device's zone, as in the day bar and the list
        final java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
        // Expected text is built from the device calendar plus one day with a German full weekday
        // and month pattern, matching the market's day +1.
        assertEquals(new java.text.SimpleDateFormat("EEEE, dd.MMMM yyyy", java.util.Locale.GERMAN).format(tomorrow.getTime()),
                detail.binding.eventDetailDateValue.getText().toString());
    }

    @Test
    public void offlineRefreshKeepsTheStoredEvents() throws Exception {
        openEventsTab();
        // Count taken while online, to compare after the offline refresh.
        final int count = events.eventCount;
        // No active network, so the refresh sees the device as offline.
        online(false);
        pullToRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, events.eventCount);
        // Day +2 still lists both events in their original order.
        assertEquals(Arrays.asList("Lindenfelder Stadtlauf", "Kammerkonzert im Rathaussaal"), titles(page(2)));
    }
}
