package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;

import de.swacity.R;
import de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationMapFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLineMapFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLinePagerFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationsFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLinesFragment;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryFavoriteItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The location jobs from the locations tab against the stand-in backend and the GMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobsTest extends LocationsTestBase {

    private static RecyclerView list(final LocationsFragment tab) {
        return (RecyclerView) tab.binding.recyclerView;
    }

    /** E1, E2: the grid shows the seeded categories; a tap counts the category as frequently used. */
    @Test
    public void categoryGridAndFrequentlyUsed() {
        final LocationsFragment tab = openTab();
        final RecyclerView grid = list(tab);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals(1, LocationCategoryFavoriteItem.count(LocationCategoryFavoriteItem.class));
    }

    /** E4, E5, E7: a category search with the stand-in's location lists rows from PlacesNearbySearch. */
    @Test
    public void searchResultsForACategory() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        results.requestWithLocation(activity.locationHelper.defaultLocation);
        settle();
        assertTrue(results.locationItems.size() > 0);
    }

    /** E3: the dialog holds the categories, and the search action keeps the term and opens its results. */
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
        final LocationSearchFragment results = (LocationSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Café", results.searchTerm);
    }

    /** E6: the switch shows the results as one marker each on the map. */
    @Test
    public void resultsOnTheMap() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        results.requestWithLocation(activity.locationHelper.defaultLocation);
        settle();
        results.switchPage(1);
        settle();
        LocationMapFragment map = null;
        for (final androidx.fragment.app.Fragment page : results.getChildFragmentManager().getFragments()) {
            if (page instanceof LocationMapFragment) map = (LocationMapFragment) page;
        }
        assertNotNull(map);
        assertEquals(results.locationItems.size(), ((com.google.android.gms.maps.GoogleMap) map.map).markers.size());
    }

    /** E11: without the mobility app the public transport route opens the app's store page. */
    @Test
    public void routeWithoutMobilityAppOpensTheStore() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        results.requestWithLocation(activity.locationHelper.defaultLocation);
        settle();
        final LocationDetailFragment detail = LocationDetailFragment.newInstance();
        detail.location = (LocationItem) results.locationItems.get(0);
        show(detail);
        detail.getView().findViewById(R.id.location_detail_transport_publictransport).performClick();
        settle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("de.zenletor.mobil"));
    }

    /** E8, E10, E14: a detail shows the place, expands its opening hours and writes the history. */
    @Test
    public void locationDetail() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        results.requestWithLocation(activity.locationHelper.defaultLocation);
        settle();
        final LocationDetailFragment detail = LocationDetailFragment.newInstance();
        detail.location = (LocationItem) results.locationItems.get(0);
        show(detail);
        assertEquals(detail.location.getName(), detail.binding.firstRowLayout.getText().toString());
        detail.binding.primaryLabel.performClick();
        assertTrue(detail.openingExpanded);
        assertEquals(1, LocationHistoryItem.count(LocationHistoryItem.class));
    }

    /** E15-E17: the tourist lines list loads TouristRoute and a line's map gets its route. */
    @Test
    public void touristLines() {
        openTab();
        final TouristLinesFragment lines = show(new TouristLinesFragment());
        assertTrue(((RecyclerView) lines.binding.recyclerView).getAdapter().getItemCount() > 0);
        final TouristLineItem line = (TouristLineItem) TouristLineItem.first(TouristLineItem.class);
        final TouristLinePagerFragment pager = new TouristLinePagerFragment();
        final Bundle args = new Bundle();
        args.putInt("touristline_item", line.getIdentifier());
        pager.setArguments(args);
        show(pager);
        pager.showPage(1);
        settle();
        TouristLineMapFragment map = null;
        for (final androidx.fragment.app.Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (page instanceof TouristLineMapFragment) map = (TouristLineMapFragment) page;
        }
        assertNotNull(map);
        assertTrue(map.googleMap.markers.size() >= map.poiItems.size());
    }
}
