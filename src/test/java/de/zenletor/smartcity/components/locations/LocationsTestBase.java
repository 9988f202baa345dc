package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationsFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.backend.StandInBackend;

/**
 * Starts the stand-in backend and MainActivity and opens the bottom bar's locations tab, as a new
 * user would who lets the app locate them (GPS on, permission granted; the GMS stand-in answers
 * with standin.location).
 */
public abstract class LocationsTestBase {
    static StandInBackend backend;
    MainActivity activity;

    @Before
    public void runBackgroundTasksAtOnce() {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInTestSupport.startServer();
        System.setProperty("standin.location", "48.3705,10.8978");
    }

    @AfterClass
    public static void stopBackend() {
        StandInTestSupport.stopServer(backend);
        System.clearProperty("standin.location");
    }

    LocationsFragment openTab(final boolean permitted) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (permitted) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.bottombar_location_container).performClick();
        settle();
        return (LocationsFragment) current();
    }

    LocationsFragment openTab() {
        return openTab(true);
    }

    /** The tab's grid, a tap on the category "Cafés": its search results. */
    LocationSearchFragment cafes() {
        openTab();
        tap("Cafés");
        return (LocationSearchFragment) current();
    }

    /** A tap on the search's first row: Café Lindenblatt's detail (partner, imprint, photo author). */
    LocationDetailFragment cafeDetail() {
        cafes();
        tap("Café Lindenblatt");
        return (LocationDetailFragment) current();
    }

    <T extends Fragment> T show(final T fragment) {
        SwaApp.instance.mainActivity.showFragment(fragment, 4);
        settle();
        return fragment;
    }

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lays the screen out and taps the clickable view around the shown text. */
    void tap(final String text) {
        final View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    static View find(final View view, final String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
