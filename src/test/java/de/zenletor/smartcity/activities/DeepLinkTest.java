/*
 * Drives the app through a scanner deep link: the intro activity receives the VIEW intent and
 * starts MainActivity with it, and MainActivity is expected to show a ScannerFragment whose scan
 * carries the link's code and is synchronized once the backend answers. A second link goes through
 * newIntent on the running activity, and a recreate must leave the back stack as it was.
 */
package de.zenletor.smartcity.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.backend.StandInBackend;

/**
 * A scanner link opens the app: the intro forwards it to the main screen, which sends its code
 * as a scan; a second link while the main screen runs arrives in onNewIntent and is sent too.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Tests append the code, e.g. SW-KASSE, to the code parameter left empty here.
     */
    private static final String LINK = "swacity://scan?partner=Buchhandlung_Seitenweise"
            + "&program=8f3e2b10-4a6c-4d1e-9b2a-0c1d2e3f4a03&code=";
    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // AsyncTasks run on the calling thread, so work they start is done before the test goes
        // on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        backend = StandInTestSupport.startServer();
        // The app's client exists before this method runs, so it is pointed at the new port
        // explicitly after the property is set.
        SwaApp.instance.lunaMasClient.setBaseUrl();
    }

    @After
    public void stopBackend() {
        StandInTestSupport.stopServer(backend);
    }

    private static void waitFor(final BooleanSupplier done) {
        StandInTestSupport.waitFor(done, 6_000);
    }

    private static void assertSent(final MainActivity main, final String code) {
        // the scanner shown sends the link's code, and the stand-in's answer marks the scan synchronized
        waitFor(() -> {
            final Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            // The instanceof check and the null check come first so the casts and getQrcodeId
            // never meet a wrong type or a missing scan.
            return shown instanceof ScannerFragment && ((ScannerFragment) shown).scan != null
                    && code.equals(((ScannerFragment) shown).scan.getQrcodeId())
                    && ((ScannerFragment) shown).scan.isSynchronized();
        });
    }

    @Test
    public void scannerLinkOpensTheAppAndSendsItsCode() {
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "SW-KASSE"))).setup().get();
        // Robolectric only records the intent the intro started, so it is taken here and used to
        // build MainActivity by hand.
        final Intent forwarded = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, forwarded).setup();
        assertSent(main.get(), "SW-KASSE");

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "SW-INFO")));
        assertSent(main.get(), "SW-INFO");
    }

    @Test
    public void recreatedMainScreenDoesNotOpenTheLinkAgain() {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "SW-KASSE"))).setup();
        assertSent(main.get(), "SW-KASSE");
        // Back stack size after the first link; opening the link again on recreation would add an
        // entry.
        final int entries = main.get().getSupportFragmentManager().getBackStackEntryCount();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entries, main.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
