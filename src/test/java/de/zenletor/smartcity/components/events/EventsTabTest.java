/*
 * Exercises the events tab end to end through EventsTestBase: day paging and the week bar, jumps
 * within a day's list, refresh by pull and from the empty view, source filtering in the side menu,
 * search, and the detail fragment's place, website, calendar and share actions. Each test gets a
 * fresh activity, and all but the empty-list refresh open the tab with openEventsTab before
 * reaching day pages with page(offset) and rows with row or openDetail. Detail actions are checked
 * by reading the next started activity's intent from the Robolectric shadow, so nothing is really
 * launched.
 */
package de.zenletor.smartcity.components.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.g;

import de.swacity.R;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.dialogs.EventsSearchDialog;
import de.zenletor.smartcity.components.events.fragment.EventDetailFragment;
import de.zenletor.smartcity.components.events.fragment.EventsPageFragment;
import de.zenletor.smartcity.components.events.uielements.EventListEmptyView;
import de.zenletor.smartcity.components.events.uielements.EventPageEmptyView;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.uielements.DaysMenuBar;
import de.zenletor.smartcity.uielements.DaysWeekView;
import de.zenletor.smartcity.uielements.SideMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The event jobs from MainActivity's events tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTabTest extends EventsTestBase {

    private static final String RUN = "Lindenfelder Stadtlauf";
    private static final String CONCERT = "Kammerkonzert im Rathaussaal";

    /**
     * Clicks the row, idles so the fragment transaction commits, then casts whatever sits in the
     * main container; any other fragment there throws ClassCastException.
     */
    private EventDetailFragment openDetail(final int offset, final int position) throws Exception {
        row(page(offset), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (EventDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void browseEventsByDay() throws Exception {
        openEventsTab();
        // 35 day pages, with today's entry in dayList selected on opening.
        assertEquals(35, dayPager().getAdapter().getCount());
        assertEquals(events.dayList.indexOf(day(0)), dayPager().getCurrentItem());
        // Day +2 lists the 10:00 run before the 20:00 concert.
        assertEquals(Arrays.asList(RUN, CONCERT), titles(page(2)));
    }

    @Test
    public void pickADayInTheWeekBar() throws Exception {
        openEventsTab();
        final ViewPager weeks = (ViewPager) ((DaysMenuBar) events.binding.c).binding.h_2;
        // 300 ms of looper time lets the week bar create its pages before their children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < weeks.getChildCount(); i++) {
            final DaysWeekView week = (DaysWeekView) weeks.getChildAt(i);
            for (int d = 0; d < 7; d++) {
                // >>> 24 keeps the alpha byte of the ARGB colour: 0x4D gives 77 and 0xFF gives
                // 255.
                final int alpha = ((TextView) week.dayViews.get(d)).getCurrentTextColor() >>> 24;
                // Days before today are drawn at alpha 77, today and later days at full 255.
                assertEquals(events.dayList.indexOf(week.days.get(d)) < events.dayList.indexOf(day(0)) ? 77 : 255, alpha);
            }
            // indexOf is -1 on week pages without day +3, so exactly the page that holds it gets
            // the click.
            final int next = week.days.indexOf(day(3));
            if (next >= 0) {
                ((View) week.dayViews.get(next)).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(events.dayList.indexOf(day(3)), dayPager().getCurrentItem());
    }

    @Test
    public void aWeekBarLeftBehindLeavesTheBus() throws Exception {
        openEventsTab();
        // Taken before leaving, so this old first week page can be checked after the list is
        // rebuilt.
        final DaysWeekView left = (DaysWeekView) ((ViewPager) ((DaysMenuBar) events.binding.c).binding.h_2).getChildAt(0);
        // back from an event the list has a new week bar; the old weeks are off the bus
        openDetail(2, 0);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(left.isAttachedToWindow());
        // The bus rejects unregistering an object it does not hold, so the throw shows the old
        // week view was already unregistered.
        assertThrows(IllegalArgumentException.class, () -> SwaApp.instance.bus.unregister(left));
    }

    @Test
    public void jumpToMorningAndEvening() throws Exception {
        openEventsTab();
        final EventsPageFragment page = page(2);
        final RecyclerView list = (RecyclerView) page.binding.text;
        ((View) page.binding.recipients).performClick();
        // Re-laying out at one row high makes the first visible position equal to the row the
        // click jumped to: 1 after recipients, 0 after subject.
        layout(list, 1);
        assertEquals(1, page.layoutManager.findFirstVisibleItemPosition());
        ((View) page.binding.subject).performClick();
        layout(list, 1);
        assertEquals(0, page.layoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void refreshByPullAndByTheReloadOfAnEmptyList() throws Exception {
        online(false);
        // A new fragment is shown directly instead of through openEventsTab, whose wait for events
        // could not succeed while offline.
        events = new de.zenletor.smartcity.components.events.fragment.EventsListFragment();
        main.showFragment(events, 1);
        shadowOf(Looper.getMainLooper()).idle();
        final EventListEmptyView empty = (EventListEmptyView) events.binding.d_2;
        assertEquals(View.VISIBLE, empty.getVisibility());
        online(true);
        // Back online, the empty view's reload image starts a load; the wait ends once events are
        // counted.
        empty.binding.imageView.performClick();
        await(() -> events.eventCount > 0);
        assertEquals(Arrays.asList(RUN, CONCERT), titles(page(2)));

        final long loaded = g.lastUpdate(200);
        // Sleeping 5 ms before the pull lets a value read after it compare strictly greater than
        // the one saved just before.
        Thread.sleep(5);
        pullToRefresh();
        await(() -> g.lastUpdate(200) > loaded);
        assertEquals(Arrays.asList(RUN, CONCERT), titles(page(2)));
    }

    @Test
    public void pullToRefreshStillEndsAfterTheAppWasInTheBackground() throws Exception {
        openEventsTab();
        // Runs the activity through pause and resume before the refresh, the background trip this
        // test is about.
        controller.pause().resume();
        ((SwipeRefreshLayout) events.binding.e).setRefreshing(true); // the spinner a pull shows
        pullToRefresh();
        await(() -> !((SwipeRefreshLayout) events.binding.e).isRefreshing());
        assertFalse(((SwipeRefreshLayout) events.binding.e).isRefreshing());
    }

    @Test
    public void filterBySourceAndClearTheFilter() throws Exception {
        openEventsTab();
        // Clicking the filter action view opens the side menu.
        events.optionsMenu.findItem(R.id.action_events_filter).getActionView().performClick();
        final SideMenu menu = (SideMenu) events.binding.f;
        assertTrue(menu.isOpen);
        final RecyclerView sources = menu.getRecyclerView();
        // Laid out three rows high so the holder at adapter position 2 exists and can be clicked.
        layout(sources, 3);
        sources.findViewHolderForAdapterPosition(2).itemView.performClick(); // sport
        await(() -> g.hiddenEventSources().contains("sport"));
        // With sport hidden, day +2 keeps only the concert; day +9 has no events, so its page
        // shows the empty view used below.
        assertEquals(Collections.singletonList(CONCERT), titles(page(2)));
        assertTrue(titles(page(9)).isEmpty());
        // The filter bubble is visible while any source is hidden.
        assertEquals(View.VISIBLE, events.optionsMenu.findItem(R.id.action_events_filter).getActionView()
                .findViewById(R.id.filter_bubble).getVisibility());

        final EventPageEmptyView emptyPage = (EventPageEmptyView) page(9).binding.attachment;
        ((View) emptyPage.binding.f).performClick();
        await(() -> g.hiddenEventSources().isEmpty());
        assertEquals(Arrays.asList(RUN, CONCERT), titles(page(2)));
    }

    @Test
    public void searchEventsAndOpenAResult() throws Exception {
        openEventsTab();
        final MenuItem search = events.optionsMenu.findItem(R.id.action_events_search);
        // Goes through onMenuItemSelected as a menu tap would, then takes the dialog it opened
        // from ShadowDialog.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
        final EventsSearchDialog dialog = (EventsSearchDialog) ShadowDialog.getLatestDialog();
        dialog.searchEditText.setText("konzert");
        // The wait ends once the query leaves exactly one result, the concert.
        await(() -> dialog.adapter.getItemCount() == 1);
        // Three rows high so the first result's holder exists before it is clicked.
        layout(dialog.resultsList, 3);
        dialog.resultsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        final EventDetailFragment detail = (EventDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(CONCERT, detail.binding.eventDetailTitleTextview.getText().toString());
    }

    @Test
    public void openAnEventsDetail() throws Exception {
        openEventsTab();
        final EventDetailFragment detail = openDetail(2, 0);
        assertEquals(RUN, detail.binding.eventDetailTitleTextview.getText().toString());
        assertEquals("10:00 Uhr", detail.binding.eventDetailTimeValue.getText().toString());
        assertEquals("SPORTBUND LINDENFELD", detail.binding.eventDetailSourceTextview.getText().toString());
    }

    @Test
    public void openTheEventsPlace() throws Exception {
        openEventsTab();
        // The place's id is checked at once, but its name only after the await, since it is filled
        // in after the fragment appears.
        openDetail(2, 0).binding.eventDetailPlacesContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final LocationDetailFragment place = (LocationDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("pl-stadtpark", place.location.getPlaceId());
        await(() -> "Stadtpark am Mühlbach".equals(place.binding.firstRowLayout.getText().toString()));
        assertEquals("Stadtpark am Mühlbach", place.binding.firstRowLayout.getText().toString());
    }

    @Test
    public void openTheEventsWebsite() throws Exception {
        openEventsTab();
        final EventDetailFragment detail = openDetail(2, 0);
        detail.binding.eventDetailEventLink.performClick();
        // getNextStartedActivity returns the intent the click tried to start, without starting it.
        final Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(detail.event.getLink(), intent.getDataString());
    }

    @Test
    public void addTheEventToTheCalendar() throws Exception {
        openEventsTab();
        // Position 1 on day +2 is the concert.
        final EventDetailFragment detail = openDetail(2, 1);
        detail.binding.eventDetailEventAddtocalendar.performClick();
        final Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        assertEquals(CONCERT, intent.getStringExtra("title"));
        // The end is the start plus 7,200,000 ms, which is 2 × 60 × 60 × 1000, a two-hour slot.
        assertEquals(detail.event.getStartAt() + 7200000L, intent.getLongExtra("dtend", 0));
    }

    @Test
    public void shareTheEvent() throws Exception {
        openEventsTab();
        EventDetailFragment detail = openDetail(2, 0);
        // Without the WhatsApp package installed, its share button is hidden.
        assertEquals(View.GONE, detail.binding.eventDetailShareWhatsapp.getVisibility());
        detail.binding.eventDetailShareEmail.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        // The email share is wrapped in a chooser, so the event link is read from the inner
        // EXTRA_INTENT.
        assertEquals(detail.event.getLink(), ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        detail.binding.eventDetailShareGeneral.performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());

        // Installs both packages, then reopens the detail so a freshly built fragment sees them
        // and shows their share buttons.
        for (String app : Arrays.asList("com.whatsapp", "com.twitter.android")) {
            final PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        detail = openDetail(2, 0);
        detail.binding.eventDetailShareWhatsapp.performClick();
        assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getPackage());
        detail.binding.eventDetailShareTwitter.performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.twitter.android", intent.getPackage());
        assertEquals(detail.event.getLink(), intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
