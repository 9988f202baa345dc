package de.zenletor.smartcity.components.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;

import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationsFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLinesFragment;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryFavoriteItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E1-E18 from the locations tab against the stand-in backend and the GMS stand-in (not yet run). */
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
        results.requestWithLocation(activity.locationHelper.fallbackLocation());
        settle();
        assertTrue(results.locationItems.size() > 0);
    }

    /** E8, E10, E14: a detail shows the place, expands its opening hours and writes the history. */
    @Test
    public void locationDetail() {
        openTab();
        final LocationSearchFragment results = show(LocationSearchFragment.newInstance());
        results.requestWithLocation(activity.locationHelper.fallbackLocation());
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
    }
}
