/*
 * Checks news read tracking without going through the news screens: a click request is put
 * straight on the app's request queue and monthly markers are sent through
 * TrackMonthlyNewsRequest.sendTracking(). Results show up as NewsTrackingItem rows and as boolean
 * keys in the shared preferences file swa_prefs_news_tracking. Offline, the return value, the
 * missing key and the snackbar text show that nothing was sent. MainActivity is built before the
 * requests in each test.
 */
package de.zenletor.smartcity.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.news.fragment.NewsListFragment;
import de.zenletor.smartcity.components.news.request.TrackMonthlyNewsRequest;
import de.zenletor.smartcity.components.news.request.TrackNewsDetailClickRequest;
import de.zenletor.smartcity.components.news.sugaritem.NewsTrackingItem;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/**
 * News read tracking against the stand-in: the click and the monthly markers reach the server
 * and are remembered; offline nothing is sent and the user is told.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTrackingTest {

    private static StandInBackend server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandInTestSupport.stopServer(server);
    }

    private static void waitFor(final BooleanSupplier done) {
        StandInTestSupport.waitFor(done, 10_000);
    }

    private static SharedPreferences trackingPrefs() {
        return SwaApp.instance.getSharedPreferences("swa_prefs_news_tracking", Context.MODE_PRIVATE);
    }

    @Test
    public void clickAndMonthlyMarkersReachTheServerAndAreRemembered() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The request is only queued here and runs asynchronously, which is why the checks below
        // wait instead of asserting at once.
        SwaApp.instance.lunaMasClient.getRequestQueue().add(new TrackNewsDetailClickRequest(7, "news/7"));
        // true means the markers were sent; the preference keys appear only later, so they are
        // checked inside the wait.
        assertTrue(new TrackMonthlyNewsRequest(1, "news/7").sendTracking());
        assertTrue(new TrackMonthlyNewsRequest(11, "news/7").sendTracking());
        // As the asserted keys show, the first argument 1 leads to the key suffix _1, while 11
        // leads to _10.
        waitFor(() -> SugarRecord.count(NewsTrackingItem.class) > 0
                && trackingPrefs().contains("swa_prefs_news_tracking_1")
                && trackingPrefs().contains("swa_prefs_news_tracking_10"));
        // The stored row carries the id 7 given to the click request.
        assertEquals(7, SugarRecord.first(NewsTrackingItem.class).getServerId());
        assertTrue(trackingPrefs().getBoolean("swa_prefs_news_tracking_1", false));
        assertTrue(trackingPrefs().getBoolean("swa_prefs_news_tracking_10", false));
    }

    @Test
    public void offlineMonthlyTrackingIsNotSentAndSaysNoInternet() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first tab's news load ends by clearing the message on screen: let it end first
        final NewsListFragment news = (NewsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // A non-empty newsItems list is the sign that this load has ended.
        waitFor(() -> news.newsItems != null && !news.newsItems.isEmpty());
        final ConnectivityManager manager =
                (ConnectivityManager) SwaApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network, sendTracking() returns false at once.
        assertFalse(new TrackMonthlyNewsRequest(1, "news/7").sendTracking());
        // The idle lets the no-internet message posted to the main looper appear before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the key is not written, so a later online call can still send this marker.
        assertFalse(trackingPrefs().contains("swa_prefs_news_tracking_1"));
        final TextView text = LunamasUtils.currentMessage.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(SwaApp.instance.getString(R.string.no_internet), text.getText().toString());
    }
}
