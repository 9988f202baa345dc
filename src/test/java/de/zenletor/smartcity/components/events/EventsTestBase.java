/*
 * Provides shared setup and helpers for the events tab tests: one backend for each class, a fresh
 * MainActivity for each test, and helpers that switch the network, trigger a refresh, poll the
 * main looper, and find, lay out and read a given day's page fragment. A day is a dd.MM.yyyy
 * string offset from today, and the same string locates its page both in the list fragment's
 * dayList and by each page's dayKey. Lists are measured at a fixed 1080-pixel width and 400 pixels
 * per row, so RecyclerView creates holders that tests can click.
 */
package de.zenletor.smartcity.components.events;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.events.adapter.EventNewsAdapter;
import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.components.events.fragment.EventsPageFragment;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

/**
 * The events tab shown in MainActivity against the stand-in's Events.json (day +1: an all-day
 * "stadt" market; day +2: "sport" at 10:00 and "kultur" at 20:00).
 */
public abstract class EventsTestBase {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInTestSupport.startServer();
    }

    @AfterClass
    public static void stopBackend() {
        StandInTestSupport.stopServer(backend);
    }

    /**
     * Kept so tests can drive the activity's lifecycle, such as pause and resume.
     */
    protected org.robolectric.android.controller.ActivityController<MainActivity> controller;
    protected MainActivity main;
    protected EventsListFragment events;

    @Before
    public void startApp() {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Shows the events tab and waits until the events are loaded. */
    protected void openEventsTab() throws InterruptedException {
        events = new EventsListFragment();
        // The wait ends once eventCount is positive, or quietly when await's limit runs out.
        SwaApp.instance.mainActivity.showFragment(events, 1);
        await(() -> events.eventCount > 0);
    }

    protected static void online(final boolean connected) {
        final ConnectivityManager manager = (ConnectivityManager) SwaApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs a CONNECTED Wi-Fi network; false sets no active network, which reads as
        // offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Pulls the events list down. */
    protected void pullToRefresh() throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs the same code a pull would, without a touch
        // gesture, and depends on that field name.
        final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(events.binding.e)).onRefresh();
    }

    protected static void await(final BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all; it
        // returns quietly at the limit and leaves any failure to the caller's assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the loop, so work posted by the last step runs before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String day(final int offset) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, offset);
        // Must match the strings in dayList and each page's dayKey exactly, hence the fixed
        // pattern and locale.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(cal.getTime());
    }

    protected ViewPager dayPager() {
        return (ViewPager) events.binding.g_2;
    }

    /** Shows the page of the day and returns it, its list laid out one row high. */
    protected EventsPageFragment page(final int offset) throws InterruptedException {
        // false skips the paging animation.
        dayPager().setCurrentItem(events.dayList.indexOf(day(offset)), false);
        await(() -> find(offset) != null);
        final EventsPageFragment page = find(offset);
        // With a condition that is already true, this only idles the looper once more, so work
        // posted by the new page runs before layout.
        await(() -> true);
        layout((RecyclerView) page.binding.text, 1);
        return page;
    }

    private EventsPageFragment find(final int offset) {
        for (Fragment f : events.getChildFragmentManager().getFragments()) {
            // A non-null binding is required, so a page whose view is not yet created or already
            // destroyed is skipped.
            if (f instanceof EventsPageFragment && day(offset).equals(((EventsPageFragment) f).dayKey)
                    && ((EventsPageFragment) f).binding != null) {
                return (EventsPageFragment) f;
            }
        }
        return null;
    }

    protected static void layout(final RecyclerView list, final int rows) {
        // 400 px per row: one row gives 400 and three rows give 1200.
        final int height = rows * 400;
        // An explicit measure and layout make the RecyclerView bind holders without a real window
        // pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    protected static List<String> titles(final EventsPageFragment page) {
        final List<String> titles = new ArrayList<>();
        // Reads the adapter's items directly, so titles reflect its data and not only what is laid
        // out.
        for (Object item : ((EventNewsAdapter) ((RecyclerView) page.binding.text).getAdapter()).items) {
            titles.add(((EventItem) item).getTitle());
        }
        return titles;
    }

    protected static View row(final EventsPageFragment page, final int position) {
        final RecyclerView list = (RecyclerView) page.binding.text;
        list.scrollToPosition(position);
        layout(list, 1);
        // Scrolling and laying out first make sure a holder exists at the position; otherwise
        // findViewHolderForAdapterPosition would return null and itemView would throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
