/*
 * Drives MainActivity under Robolectric against a backend started once for the class, and checks
 * that DisturberManager loads two disturber items and shows them as dialogs only when the day
 * rules in the default shared preferences allow it. Each test resets the manager singleton, builds
 * a fresh activity and waits for both items. Tests then back-date the first-start and last-shown
 * timestamps with daysSince, and either tap bottom-bar tabs or call showDisturber directly. A
 * dialog counts as a disturber only if it is the latest one, is still showing and holds a
 * disturber_title view.
 */
package de.zenletor.smartcity.components.disturber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;
import de.zenletor.smartcity.components.base.utils.DisturberTab;
import de.zenletor.smartcity.components.base.utils.DisturberType;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.uielements.BottomNavigationBar;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.backend.StandInBackend;

/**
 * The disturbers from MainActivity against the stand-in's Dashboard.json (a plain news
 * disturber and a loyalty disturber of the bonus tab for pl-cafe-lindenblatt), then the day rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DisturberTest {

    /**
     * Shared by every test in the class: started before the first test and stopped after the last,
     * so all tests talk to one backend instance.
     */
    private static StandInBackend server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandInTestSupport.stopServer(server);
    }

    private MainActivity activity;
    private DisturberManager manager;

    @Before
    public void startApp() throws Exception {
        // Runs AsyncTask work synchronously on the calling thread, so loading the disturbers
        // finishes in the same thread that builds the activity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the shared manager keeps the activity it was first made with
        DisturberManager.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fetched after the reset above, so it is the instance created since then and not one left
        // over from an earlier test's activity.
        manager = DisturberManager.getInstance();
        // The tests index items 0 and 1 directly, so they need both dashboard items loaded first;
        // an early read would throw an index error.
        waitFor(() -> manager.items.size() == 2);
    }

    private static void waitFor(final BooleanSupplier done) {
        // Gives every wait in this class the same 5,000 ms limit.
        StandInTestSupport.waitFor(done, 5_000);
    }

    private void daysSince(final String key, final int days) {
        // Stores now minus whole days in milliseconds under the key; days 2 writes
        // currentTimeMillis minus 172,800,000. commit() writes synchronously, so the manager sees
        // the value on its next read.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(key, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).commit();
    }

    private static Dialog disturber() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both for a closed disturber and for any unrelated dialog, because the
        // disturber_title view is the marker.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.disturber_title) != null ? dialog : null;
    }

    /** Taps the tab until its one random draw hits the tab's disturber. */
    private Dialog tapUntilShown(final int tab) {
        // Up to 60 taps, each followed by idling the main looper so the click's posted work,
        // including any dialog, runs before the next check; the loop stops as soon as a disturber
        // shows, and null comes back if none appears.
        for (int i = 0; i < 60 && disturber() == null; i++) {
            activity.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return disturber();
    }

    private static String text(final Dialog dialog, final int id) {
        // Assumes the id exists in the dialog and is a TextView; a missing view throws a
        // NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theNewsTabLoadsTheDisturbers() {
        final List items = manager.items;
        // The order is fixed: index 0 is the NORMAL news-tab item and index 1 the LOYALTY
        // bonus-tab item, which dayRules also relies on.
        assertEquals(DisturberType.NORMAL, ((DisturberItem) items.get(0)).getType());
        assertEquals(DisturberTab.NEWS, ((DisturberItem) items.get(0)).getTabEnum());
        assertEquals(DisturberType.LOYALTY, ((DisturberItem) items.get(1)).getType());
        assertEquals(DisturberTab.BONUS, ((DisturberItem) items.get(1)).getTabEnum());
        // first start is now: no disturber on the first day
        assertNull(disturber());
    }

    @Test
    public void aTabChangeShowsTheTabsDisturber() {
        // Two days after first start, the first-day block no longer applies.
        daysSince("key_first_start_millis", 2);
        final Dialog dialog = tapUntilShown(R.id.bottombar_news_container);
        assertNotNull(dialog);
        assertEquals("Stadtlauf am Wochenende", text(dialog, R.id.disturber_title));
        // A NORMAL disturber hides the show button and offers only the close text on the jump-over
        // button.
        assertEquals(View.GONE, dialog.findViewById(R.id.disturber_show_button).getVisibility());
        assertEquals(activity.getString(R.string.disturber_close), text(dialog, R.id.disturber_jump_over_button));
        dialog.findViewById(R.id.disturber_jump_over_button).performClick();
        assertTrue(!dialog.isShowing());
        // -1 is the default when the key is absent, so any positive value proves that closing
        // wrote the show time.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("key_last_shown_millis", -1L) > 0);
    }

    @Test
    public void theLoyaltyDisturberShowsThePartner() {
        daysSince("key_first_start_millis", 2);
        // Tapping the user container is what brings up the bonus-tab LOYALTY disturber here.
        final Dialog dialog = tapUntilShown(R.id.bottombar_user_container);
        assertNotNull(dialog);
        assertEquals("Kaffee-Bonus sammeln", text(dialog, R.id.disturber_title));
        assertEquals(activity.getString(R.string.disturber_show_parnter), text(dialog, R.id.disturber_show_button));
        dialog.findViewById(R.id.disturber_show_button).performClick();
        // Idling lets the fragment transaction from the show button commit before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        final Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("pl-cafe-lindenblatt", ((LocationDetailFragment) shown).location.getPlaceId());
        // After the jump, the header bar's active icon is the one at index 2.
        assertEquals(2, ((BottomNavigationBar) activity.binding.headerContainer).activeIconIndex);
    }

    @Test
    public void dayRules() {
        final DisturberItem news = (DisturberItem) manager.items.get(0);
        // Zero days since first start: the first-day rule blocks even the known news item.
        daysSince("key_first_start_millis", 0);
        manager.showDisturber(news, activity);
        assertNull(disturber());
        // an unknown voucher shows nothing and keeps the wait
        daysSince("key_first_start_millis", 2);
        final DisturberItem voucher = new DisturberItem();
        voucher.setVoucherId("no-such-voucher");
        manager.showDisturber(voucher, activity);
        assertNull(disturber());
        // The unknown voucher left the key absent (default -1), so it did not start a new wait.
        assertEquals(-1L, PreferenceManager.getDefaultSharedPreferences(activity).getLong("key_last_shown_millis", -1L));
        // Three days since the last show is still inside the wait, so nothing shows.
        daysSince("key_last_shown_millis", 3);
        manager.showDisturber(news, activity);
        assertNull(disturber());
        // Eight days passes the wait and the same item now shows; the threshold lies somewhere
        // between 3 and 8 days, which this test does not narrow further.
        daysSince("key_last_shown_millis", 8);
        manager.showDisturber(news, activity);
        assertNotNull(disturber());
    }
}
