/*
 * Drives the More tab inside a real MainActivity against a backend server started once for the
 * class. Rows are read from MenuAdapter's item list, a row is tapped by finding its position in
 * that list, and what the tap starts is read back from the application's started-activity queue,
 * unwrapped from a chooser when needed. Login state comes from a saved CityCardUserModel plus
 * a.setLoginState(1), set before openMore so the list is built with it. Every test gets a fresh
 * activity with background tasks running inline.
 */
package de.zenletor.smartcity.components.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.a;

import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.more.adapter.MenuAdapter;
import de.zenletor.smartcity.enums.MoreMenuItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.StandInBackend;

/**
 * The More tab from MainActivity: the rows by login state, what each row opens, and a
 * failed logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MorePageTest {

    private static StandInBackend server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = StandInTestSupport.startServer();
    }

    @AfterClass
    public static void stopBackend() {
        StandInTestSupport.stopServer(server);
    }

    private MainActivity activity;

    @Before
    public void startApp() {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView openMore() {
        // After showFragment and an idle the list is attached and filled; measure(0, 0) and a
        // 5000-pixel-tall layout give the RecyclerView room to bind rows so view holders exist for
        // clicks.
        SwaApp.instance.mainActivity.showFragment(new UserSettingsFragment(), 4);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.user_settings_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static List<?> rows(RecyclerView list) {
        return ((MenuAdapter) list.getAdapter()).items;
    }

    private void click(RecyclerView list, MoreMenuItem item) {
        // The item must be one of the rows; after scrolling, the list is laid out again so a
        // holder for that position exists when it is looked up.
        int position = rows(list).indexOf(item);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent startedInside(Intent chooserOrIntent) {
        // Rows may start a chooser; its EXTRA_INTENT holds the intent actually built, so the
        // asserts see that inner intent either way.
        return Intent.ACTION_CHOOSER.equals(chooserOrIntent.getAction())
                ? (Intent) chooserOrIntent.getParcelableExtra(Intent.EXTRA_INTENT) : chooserOrIntent;
    }

    private Intent nextStarted() {
        // Reads the queue of SwaApp.instance, not the activity; each call takes the oldest
        // recorded start, so one call matches one click.
        return startedInside(shadowOf(SwaApp.instance).getNextStartedActivity());
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void loggedOutAndLoggedInMenusDiffer() {
        List<?> out = rows(openMore());
        assertTrue(out.contains(MoreMenuItem.LOGIN));
        assertFalse(out.contains(MoreMenuItem.LOGOUT) || out.contains(MoreMenuItem.SWA_CITY_AND_CARD_ACCOUNT));

        CityCardUserModel user = new CityCardUserModel();
        user.setEmail("anna@example.org");
        user.save();
        // openMore is called again after the user is saved and the state set, so the adapter is
        // built after the change.
        a.setLoginState(1);
        List<?> in = rows(openMore());
        assertTrue(in.contains(MoreMenuItem.LOGOUT) && in.contains(MoreMenuItem.SWA_CITY_AND_CARD_ACCOUNT));
        assertFalse(in.contains(MoreMenuItem.LOGIN));
    }

    // a logout the backend can't take says so in its dialog
    @Test
    public void failedLogoutShowsItsDialog() throws Exception {
        CityCardUserModel user = new CityCardUserModel();
        user.setEmail("anna@example.org");
        user.save();
        a.setLoginState(1);
        // Pointing lunaMasClient at localhost port 9 instead of the started server makes the
        // logout request fail, which is the path under test.
        SwaApp.instance.lunaMasClient.baseUrl = "http://localhost:9";
        click(openMore(), MoreMenuItem.LOGOUT);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is answered off the main thread, so this loop idles the main looper up to
        // 250 times, 20 ms apart (about 5 s), until a dialog other than the confirmation becomes
        // the latest.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == confirm; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // Comparing with the string resource rather than a literal ties the check to the failure
        // message the app itself shows.
        assertEquals(activity.getString(R.string.more_logout_fail_dialog_message),
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
    }

    // The pages themselves (imprint clicks, privacy, app info) are tested in MoreScreensTest.
    @Test
    public void rowsOpenTheirPagesLinksAndMail() {
        click(openMore(), MoreMenuItem.IMPRINT);
        assertTrue(shown() instanceof ImprintFragment);
        click(openMore(), MoreMenuItem.PRIVACY);
        assertTrue(shown() instanceof PrivacyFragment);

        // Page rows replace the shown fragment, so imprint and privacy each get a fresh list; link
        // and mail rows start activities, so one list serves all three.
        RecyclerView list = openMore();
        click(list, MoreMenuItem.MY_SWA_ACCOUNT);
        assertEquals(activity.getString(R.string.bonus_customer_service_my_profile_url), nextStarted().getDataString());
        click(list, MoreMenuItem.NEWS_LETTER);
        assertEquals(activity.getString(R.string.more_app_services_news_letter_link), nextStarted().getDataString());
        click(list, MoreMenuItem.CONTACT);
        Intent mail = nextStarted();
        // message/rfc822 is the MIME type of an email message, which marks the contact row's
        // intent as mail.
        assertEquals("message/rfc822", mail.getType());
        assertEquals(activity.getString(R.string.more_swa_services_contact_mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
