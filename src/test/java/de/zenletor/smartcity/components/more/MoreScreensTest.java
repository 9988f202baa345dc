/*
 * Shows the imprint and privacy pages in MainActivity the same way the More rows do, through
 * showFragment(..., 4) and a looper idle, and checks the toolbar title each sets plus the intents
 * the imprint's fields start. The app-info row is checked by inflating its layout straight into an
 * AppInfoViewHolder. Expected values come from string resources, the package manager and
 * lunaMasClient, so the checks follow those sources rather than fixed text. Each test gets a new
 * MainActivity with background tasks running inline.
 */
package de.zenletor.smartcity.components.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.swacity.R;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.more.viewholder.AppInfoViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;

/**
 * The pages the More rows open (imprint, privacy, app info), shown in MainActivity the
 * way the rows show them. The More list itself is not in the build yet (MorePageTest is pending).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void show(androidx.fragment.app.Fragment page) {
        // The idle lets the fragment transaction commit and the page set the activity's title
        // before any assert runs.
        SwaApp.instance.mainActivity.showFragment(page, 4);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clicked(int id) {
        activity.findViewById(id).performClick();
        // The intent is read from SwaApp.instance's shadow; a chooser is unwrapped to its inner
        // intent so every assert reads the intent the click built.
        Intent started = shadowOf(SwaApp.instance).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void imprintOpensMailDialerAndLinks() {
        show(new ImprintFragment());
        assertEquals(activity.getString(R.string.more_app_services_imprint_title), activity.binding.titleText.getText().toString());

        Intent mail = clicked(R.id.imprint_email);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL is an array of recipients; its first entry must be the imprint address
        // resource.
        assertEquals(activity.getString(R.string.imprint_email_value), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The phone field starts a tel: URI built from the phone resource value.
        assertEquals("tel:" + activity.getString(R.string.imprint_phone_value), clicked(R.id.imprint_phone).getDataString());
        assertEquals(activity.getString(R.string.imprint_web_value), clicked(R.id.imprint_web).getDataString());
        assertEquals(activity.getString(R.string.imprint_license_link), clicked(R.id.imprint_license_link).getDataString());
    }

    @Test
    public void privacyShowsItsPage() {
        show(new PrivacyFragment());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrivacyFragment);
        assertEquals(activity.getString(R.string.more_app_services_privacy_title), activity.binding.titleText.getText().toString());
    }

    @Test
    public void appInfoShowsVersionAndDeviceId() throws Exception {
        ViewGroup container = activity.findViewById(R.id.container);
        // Inflating with attachToRoot false gives the row the container's layout params without
        // adding it to the screen; no bind call follows, so the asserts read what the holder set
        // up on construction.
        AppInfoViewHolder holder = new AppInfoViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.viewholder_settings_app_info, container, false));
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("Version: " + versionName, holder.versionView.getText().toString());
        TextView deviceId = holder.itemView.findViewById(R.id.more_app_info_device_id);
        // The shown device id must equal what lunaMasClient reports while the test runs.
        assertEquals(SwaApp.instance.lunaMasClient.getDeviceId(), deviceId.getText().toString());
    }
}
