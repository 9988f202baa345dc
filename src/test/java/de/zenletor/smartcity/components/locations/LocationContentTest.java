/*
 * Sends the locations category request and the tourist lines request through the app's request
 * queue and checks the event each one produces. send builds a MainActivity, passes this test
 * object to com.bumptech.glide.e.register so its @Subscribe methods are called, queues the request
 * and waits up to 6,000 ms for received to be set. Both handlers write the same field, so send
 * returns whichever event arrives first.
 */
package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;

import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.components.locations.ottoevents.TouristLinesEvent;
import de.zenletor.smartcity.components.locations.request.LocationCategoryRequest;
import de.zenletor.smartcity.components.locations.request.TouristLinesRequest;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.StandInBackend;

/**
 * The Locations tab's content from the stand-in backend: the categories and the tourist lines,
 * requested from MainActivity through the app's requests and populate tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationContentTest {

    private static StandInBackend backend;
    /**
     * Null until a handler runs; JUnit makes a new test object per test method, so each test
     * starts with null.
     */
    private Object received;

    @Before
    public void runBackgroundTasksAtOnce() {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInTestSupport.startServer();
    }

    @AfterClass
    public static void stopBackend() {
        StandInTestSupport.stopServer(backend);
    }

    @Subscribe
    public void onCategories(final CategoriesLoadedEvent event) {
        received = event;
    }

    @Subscribe
    public void onLines(final TouristLinesEvent event) {
        received = event;
    }

    private Object send(final com.bumptech.glide.f request) throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        com.bumptech.glide.e.register(this);
        SwaApp.instance.lunaMasClient.getRequestQueue().add(request);
        // If 6,000 ms pass with no event, null is returned and the test then fails at its first
        // field access.
        StandInTestSupport.waitFor(() -> received != null, 6_000);
        return received;
    }

    @Test
    public void categoriesArriveWithPromotedOnesAndTheTouristLines() throws Exception {
        final CategoriesLoadedEvent event = (CategoriesLoadedEvent) send(new LocationCategoryRequest());
        assertTrue(event.success);
        final List<LocationCategoryItem> categories = event.categories;
        // Both promoted and non-promoted categories must be present.
        assertTrue(categories.stream().anyMatch(LocationCategoryItem::isShowInPromoted));
        assertTrue(categories.stream().anyMatch(c -> !c.isShowInPromoted()));
        // get() throws NoSuchElementException if no category has the touristlines identifier.
        final LocationCategoryItem lines = categories.stream().filter(c -> "touristlines".equals(c.getIdentifier())).findFirst().get();
        assertTrue(lines.isCustom());
        assertEquals("item", lines.getType());
    }

    @Test
    public void touristLinesArriveWithTheirPois() throws Exception {
        final TouristLinesEvent event = (TouristLinesEvent) send(new TouristLinesRequest());
        assertTrue(event.success);
        assertFalse(event.tourLines.isEmpty());
        final TouristLineItem line = (TouristLineItem) event.tourLines.get(0);
        assertNotNull(line.getTitle());
        // The line's POI array must hold at least one entry.
        assertTrue(line.getPOIJSONArray().length() > 0);
    }
}
