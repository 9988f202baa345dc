/*
 * Checks the start flow against one backend shared by all tests of the class and started once
 * before them. firstStart builds IntroActivity and waits up to 4 s for the ping's answer, after
 * which any update prompt is already up. A system property chooses which prompt the ping's answer
 * leads to, and it is cleared after each test.
 */
package de.zenletor.smartcity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;

/**
 * The start: the intro on the first start (with the update prompt the ping's answer asks for),
 * straight to the main screen later, and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInTestSupport.startServer();
    }

    @AfterClass
    public static void stopBackend() {
        StandInTestSupport.stopServer(backend);
    }

    @After
    public void upToDate() {
        System.clearProperty("standin.updateStatus");
    }

    private static void idle() {
        StandInTestSupport.idle();
    }

    private static void click(final IntroActivity activity, final int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets any posted page change or activity start finish before the
        // next assertion.
        idle();
    }

    private static IntroActivity firstStart() {
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // the ping at start reaches the stand-in and comes back through the app's PingRequest
        StandInTestSupport.waitFor(() -> SwaApp.instance.lunaMasClient.getPrefsStore().hasPinged(), 4_000);
        return intro;
    }

    @Test
    public void firstStartShowsTheIntroAndStartOpensMainActivity() {
        final IntroActivity intro = firstStart();
        // UPTODATE: no update prompt
        assertNull(ShadowDialog.getLatestDialog());
        final ViewPager pager = intro.findViewById(R.id.intro_viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        // Next moves to page 1 and back returns to 0; then three nexts reach the last page, index
        // 3 of 4.
        click(intro, R.id.intro_first_page_next_btn);
        assertEquals(1, pager.getCurrentItem());
        click(intro, R.id.intro_second_page_back_btn);
        assertEquals(0, pager.getCurrentItem());
        click(intro, R.id.intro_first_page_next_btn);
        click(intro, R.id.intro_second_page_next_btn);
        click(intro, R.id.intro_third_page_next_btn);
        assertEquals(3, pager.getCurrentItem());
        // The flag is already false on the last page, before start is clicked.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(intro)
                .getBoolean("should_intro_be_shown", true));

        click(intro, R.id.intro_last_page_start_btn);
        final Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void shouldUpdatePromptOffersLaterAndUpdateWhichOpensTheStore() {
        System.setProperty("standin.updateStatus", "SHOULD_UPDATE");
        final IntroActivity intro = firstStart();
        final AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The negative button is the later choice and stays visible for SHOULD_UPDATE.
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts a view intent on the store's market URI for the app's
        // package, and the dialog closes.
        assertEquals("market://details?id=de.swacity", shadowOf(intro).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void forceUpdatePromptHasOnlyUpdateAndCannotBeCancelled() {
        System.setProperty("standin.updateStatus", "FORCE_UPDATE");
        firstStart();
        final AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // With FORCE_UPDATE only the positive button remains, and back leaves the dialog showing,
        // so the prompt cannot be dismissed without updating.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void laterStartGoesStraightToMainActivity() {
        // commit writes synchronously, so the flag is stored before IntroActivity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(SwaApp.instance).edit()
                .putBoolean("should_intro_be_shown", false).commit();
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With the flag false the intro forwards at once, with no clicks and no wait for the ping.
        final Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void backTwiceAtTheRootExits() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building MainActivity registers it on SwaApp.instance.
        assertEquals(main, SwaApp.instance.mainActivity);
        // The first back at the root only arms the exit; the second, with no other step between,
        // finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
