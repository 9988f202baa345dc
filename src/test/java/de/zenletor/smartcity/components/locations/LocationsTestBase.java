package de.zenletor.smartcity.components.locations;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.locations.fragments.LocationsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import standin.backend.StandInBackend;

/** Starts the stand-in backend and MainActivity with the locations tab, as a new user would. */
public abstract class LocationsTestBase {
    static StandInBackend backend;
    MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInBackend.start(0);
        System.setProperty("lunamas.baseUrl", "http://localhost:" + backend.port());
        System.setProperty("standin.location", "48.3705,10.8978");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("standin.location");
    }

    LocationsFragment openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LocationsFragment tab = new LocationsFragment();
        SwaApp.instance.mainActivity.showFragment(tab, 4);
        settle();
        return tab;
    }

    <T extends Fragment> T show(final T fragment) {
        SwaApp.instance.mainActivity.showFragment(fragment, 4);
        settle();
        return fragment;
    }

    /** Lets the Volley answers from the stand-in and the populate tasks reach the main thread. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
