package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.swacity.R;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;
import de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailMapFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationMapFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationsFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLineMapFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLinePagerFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLinesFragment;
import de.zenletor.smartcity.components.locations.ottoevents.BooleanStateEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryFavoriteItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The location jobs from the bottom bar's locations tab against the stand-in backend and the GMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobsTest extends LocationsTestBase {

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Fragment> T page(final Fragment parent, final Class<T> type) {
        for (final Fragment page : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return type.cast(page);
        }
        return null;
    }

    /** The grid shows the seeded categories; a tap counts the category as frequently used. */
    @Test
    public void categoryGridAndFrequentlyUsed() {
        final LocationsFragment tab = openTab();
        assertTrue(((RecyclerView) tab.binding.recyclerView).getAdapter().getItemCount() > 0);
        tap("Cafés");
        assertEquals(1, LocationCategoryFavoriteItem.count(LocationCategoryFavoriteItem.class));
    }

    /** A category tap locates the user and lists the category's places from PlacesNearbySearch. */
    @Test
    public void searchResultsForACategory() {
        final LocationSearchFragment results = cafes();
        assertEquals("cafe", results.categoryName);
        assertTrue(results.locationItems.size() > 0);
        tap("Café Lindenblatt");
        assertTrue(current() instanceof LocationDetailFragment);
    }

    /** The dialog holds the categories, and the search action keeps the term and opens its results. */
    @Test
    public void searchDialogTermSearch() {
        openTab();
        final LocationSearchDialog dialog = new LocationSearchDialog(activity);
        dialog.show();
        assertTrue(dialog.adapter.sourceItems.size() > 0);
        dialog.searchEditText.setText("Café");
        settle();
        dialog.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, LocationHistoryItem.count(LocationHistoryItem.class));
        assertEquals("Café", ((LocationSearchFragment) current()).searchTerm);
    }

    /** The switch shows the results as one marker each on the map. */
    @Test
    public void resultsOnTheMap() {
        final LocationSearchFragment results = cafes();
        results.switchPage(1);
        settle();
        final LocationMapFragment map = page(results, LocationMapFragment.class);
        assertNotNull(map);
        assertEquals(results.locationItems.size(), ((com.google.android.gms.maps.GoogleMap) map.map).markers.size());
    }

    /** A detail shows the place, today's closing time from its hours, expands them and writes the history. */
    @Test
    public void locationDetail() {
        final LocationDetailFragment detail = cafeDetail();
        assertEquals("Café Lindenblatt", detail.binding.firstRowLayout.getText().toString());
        assertTrue(detail.location.getTodayClosingTime().matches("\\d\\d:\\d\\d"));
        detail.binding.primaryLabel.performClick();
        assertTrue(detail.openingExpanded);
        assertEquals(1, LocationHistoryItem.count(LocationHistoryItem.class));
    }

    /** Call and web (rows with a size, tapped on their word), and the overflow's "open in maps" and imprint. */
    @Test
    public void contactTheLocation() {
        final LocationDetailFragment detail = cafeDetail();
        tap("Anrufen");
        assertTrue(started().getDataString().endsWith("555101"));
        tap("Zur Webseite");
        assertTrue(detail.binding.primaryLayout.getHeight() > 0 && detail.binding.quaternaryLayout.getHeight() > 0 && detail.binding.quinaryImage.getHeight() > 0);
        assertEquals("https://cafe-lindenblatt.example.org", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        for (int item = 0; item < 2; item++) {
            detail.getView().findViewById(R.id.location_detail_content_overflow).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(menu.getListView()).performItemClick(item);
        }
        // the last started first
        assertEquals("https://cafe-lindenblatt.example.org/impressum", started().getDataString());
        assertTrue(started().getDataString().startsWith("geo:48.7162,10.5331"));
    }

    /** Without the mobility app the public transport route opens the app's store page, once a tap. */
    @Test
    public void routeWithoutMobilityAppOpensTheStore() {
        cafeDetail();
        tap("Bus und Bahn");
        assertEquals("market://details?id=de.zenletor.mobil", started().getDataString());
        assertNull(started());
    }

    /** The City Card logo opens the partner card, whose "profit now" opens the scanner. */
    @Test
    public void partnerCardProfitNow() {
        final LocationDetailFragment detail = cafeDetail();
        detail.binding.fabImage.performClick();
        settle();
        assertEquals("City-Partner", detail.loyaltyDialog.titleText.getText().toString());
        detail.loyaltyDialog.profitButton.performClick();
        settle();
        assertTrue(current() instanceof ScannerFragment);
    }

    /** The detail's map shows the place as its one marker. */
    @Test
    public void detailMap() {
        final LocationDetailFragment detail = cafeDetail();
        detail.binding.quaternaryLayout.performClick();
        settle();
        final LocationDetailMapFragment map = (LocationDetailMapFragment) current();
        assertEquals(1, map.googleMap.markers.size());
        assertEquals(48.7162, map.googleMap.markers.get(0).getPosition().latitude, 1e-9);
    }

    /** The photo's "by <author>" opens the author's link. */
    @Test
    public void photoAuthorLink() {
        cafeDetail();
        tap("by Café Lindenblatt");
        assertEquals("https://cafe-lindenblatt.example.org", started().getDataString());
    }

    /** The custom category lists the tourist lines from TouristRoute and a line's map gets its route. */
    @Test
    public void touristLines() {
        openTab();
        tap("Stadtrundgänge");
        final TouristLinesFragment lines = (TouristLinesFragment) current();
        assertTrue(((RecyclerView) lines.binding.recyclerView).getAdapter().getItemCount() > 0);
        tap(((TouristLineItem) TouristLineItem.first(TouristLineItem.class)).getTitle());
        final TouristLinePagerFragment pager = (TouristLinePagerFragment) current();
        pager.showPage(1);
        settle();
        final TouristLineMapFragment map = page(pager, TouristLineMapFragment.class);
        assertNotNull(map);
        assertTrue(map.googleMap.markers.size() >= map.poiItems.size());

        // while loading, the switch button shows its circle in place of its icon
        com.bumptech.glide.e.post(new BooleanStateEvent(true));
        assertEquals(View.VISIBLE, map.binding.fourthImage.getVisibility());
        assertEquals(View.GONE, map.binding.image.getVisibility());
    }
}
