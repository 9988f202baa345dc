/*
 * Checks MainActivity's LocationHelper as it asks for the fine-location permission and reports the
 * outcome to a listener, which the test replaces with one that records each callback in results.
 * The position comes from the standin.location system property, which is set before the activity
 * is built and cleared after each test. GPS starts enabled, and permission answers are fed by
 * calling onRequestPermissionsResult directly and then idling the main looper.
 */
package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import de.swacity.R;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.utils.LocationError;
import de.zenletor.smartcity.utils.LocationHelper;
import de.zenletor.smartcity.utils.LocationResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Locating the user through MainActivity's LocationHelper against the GMS stand-in, whose
 * position comes from the system property standin.location.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateTest {

    /**
     * Callbacks in arrival order: the string "asked" for a permission request, a LocationError, or
     * a Location.
     */
    private final List<Object> results = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set before the activity is built, as latitude and longitude separated by a comma.
        System.setProperty("standin.location", "48.7162,10.5331");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.locationHelper.listener = new LocationResultListener() {
            public void onPermissionRequested() { results.add("asked"); }
            public void onLocationError(LocationError error) { results.add(error); }
            public void onLocationFound(Location location) { results.add(location); }
        };
        // GPS starts on, so only the test that turns it off sees GPS_DEACTIVATED.
        gps(true);
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.location");
    }

    private void gps(final boolean on) {
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void answer(final boolean grant) {
        if (grant) {
            // Only a grant changes the application's permissions; a refusal just reports DENIED.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Calls the activity's callback as the system would after the permission dialog, with one
        // permission and a matching result.
        activity.onRequestPermissionsResult(234, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void askingForThePermissionAndGrantingItLocatesTheUser() {
        final LocationHelper helper = activity.locationHelper;
        helper.requestLocation(true, false);
        assertEquals("asked", results.get(0));
        // The dialog's "now" button is what issues the real permission request checked next.
        helper.dialog.findViewById(R.id.location_dialog_permission_button_now).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answer(true);
        // one request reaches the listener once: the first update, from the stand-in's setting
        assertEquals(2, results.size());
        assertEquals(48.7162, ((Location) results.get(1)).getLatitude(), 1e-9);
        assertEquals(10.5331, ((Location) results.get(results.size() - 1)).getLongitude(), 1e-9);
    }

    @Test
    public void refusedOrGpsOffFallBack() {
        final LocationHelper helper = activity.locationHelper;
        helper.requestLocation(true, false);
        answer(false);
        // A refusal puts USE_FALLBACK_LOCATION right after "asked".
        assertEquals(LocationError.USE_FALLBACK_LOCATION, results.get(1));
        gps(false);
        helper.requestLocation(true, false);
        // With GPS off the next request reports GPS_DEACTIVATED at index 2, with no new "asked"
        // entry before it.
        assertEquals(LocationError.GPS_DEACTIVATED, results.get(2));
        // the fallback is the helper's default location
        assertEquals(48.3632, helper.defaultLocation.getLatitude(), 1e-9);
    }
}
