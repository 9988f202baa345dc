/*
 * A full-window search dialog that lists shortcut entries and reacts when one is picked. The
 * constructor inflates the layout and opens the keyboard on the search field. It builds one list
 * of LocationHistoryItem entries: a type-0 entry per stored LocationCategoryItem, followed by the
 * stored history rows newest first. That list goes to a SearchResultAdapter. A picked entry
 * arrives as a LocationHistoryEvent through the @Subscribe method. openHistoryItem closes the
 * dialog and, based on the entry type, shows a search or detail fragment in the main activity.
 */
package de.zenletor.smartcity.components.locations.dialogs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.g3;
import androidx.appcompat.widget.m3;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;
import com.squareup.otto.Subscribe;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.ThemedDialog;
import de.zenletor.smartcity.components.events.dialogs.EventsDismissListener;
import de.zenletor.smartcity.components.locations.adapters.SearchResultAdapter;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.ottoevents.LocationHistoryEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

public final class LocationSearchDialog extends ThemedDialog {

    public EditText searchEditText;
    public ImageView backButton;
    public RecyclerView resultsView;
    public SearchResultAdapter adapter;
    /**
     * This self-reference is set first in the constructor. openHistoryItem dismisses through it,
     * and it is the object passed to register.
     */
    public LocationSearchDialog dialog;

    public String searchQuery = "";

    public LocationSearchDialog(final FragmentActivity activity) {
        super(activity);

        dialog = this;
        final List<LocationHistoryItem> sourceItems = new ArrayList<>();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location_search);

        backButton = findViewById(R.id.location_search_back);
        searchEditText = findViewById(R.id.location_search_edittext);
        resultsView = findViewById(R.id.location_search_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        resultsView.setLayoutManager(layoutManager);

        // Focus is requested and SOFT_INPUT_STATE_VISIBLE is set so the keyboard shows as soon as
        // the window appears.
        searchEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        searchEditText.addTextChangedListener(new g3(this, 4));

        searchEditText.setOnEditorActionListener(new m3(this, 1));

        List<LocationHistoryItem> categoryItems = new ArrayList<>();
        List<LocationCategoryItem> locationCategories = com.orm.SugarRecord.find(LocationCategoryItem.class, "", categoryItems.toArray(new String[categoryItems.size()]), "", "", "");
        // Each category becomes a type-0 entry carrying its name, identifier and icon. Type 0 is
        // the category case in openHistoryItem. Because these are added first, categories always
        // come before history rows in the list.
        for (LocationCategoryItem category : locationCategories) {
            LocationHistoryItem item = new LocationHistoryItem();
            item.setType(0);
            item.setTitle(category.getName());
            item.setCategoryID(category.getIdentifier());
            item.setIconResId(category.getIconResId());
            // Category entries get the current time as their timestamp because they are built
            // fresh for each dialog, not read from history.
            item.setTimestamp(System.currentTimeMillis());
            sourceItems.add(item);
        }
        // History rows are requested ordered by timestamp descending, so the most recent searches
        // follow the categories.
        List<LocationHistoryItem> historyItems
                = com.orm.SugarRecord.find(LocationHistoryItem.class, "",  new ArrayList<String>().toArray(new String[0]), "", "timestamp desc", "");
        sourceItems.addAll(historyItems);

        // The source list is handed over complete, after both queries have finished.
        adapter = new SearchResultAdapter(0);
        // Add history list to adapter
        adapter.setSourceItems(sourceItems);
        resultsView.setAdapter(adapter);

        // The dialog is registered before it can be dismissed so that onNewsSearchResultClicked
        // can receive events. The dismiss listener is attached right after.
        e.register(dialog);
        this.setOnDismissListener(new EventsDismissListener(this, 1));
        // Change icon color from dialog to accent
        backButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.SRC_ATOP);
        // Close dialog button
        backButton.setOnClickListener(new androidx.appcompat.app.b(this, 14));
    }

    /**
     * open depending on type the detailed information panel
     *
     * @param selectedHistoryItem the selected item, may be null
     */
    public final void openHistoryItem(LocationHistoryItem selectedHistoryItem) {
        // Close dialog
        dialog.dismiss();
        // The dialog is dismissed even for a null item, so a null event still closes the search.
        if (selectedHistoryItem == null)
            return;

        Fragment detailFragment;
        Bundle bundle;
        // An entry's type selects the fragment. Categories and search terms both open
        // LocationSearchFragment, but with different argument keys: the category ID or the title
        // as search term.
        switch (selectedHistoryItem.getType()) {
            case 0: // category
                bundle = new Bundle();
                bundle.putString("location_search_category", selectedHistoryItem.getCategoryID());
                detailFragment = LocationSearchFragment.newInstance();
                detailFragment.setArguments(bundle);
                break;

            case 1: // location
                // A location entry is rebuilt as a LocationItem from only placeId, title (as
                // name), street and city. No coordinates are copied, so the detail fragment starts
                // with just these fields.
                LocationItem item = new LocationItem();
                item.setPlaceId(selectedHistoryItem.getPlaceId());
                item.setName(selectedHistoryItem.getTitle());
                item.setStreet(selectedHistoryItem.getStreet());
                item.setCity(selectedHistoryItem.getCity());
                LocationDetailFragment detail = LocationDetailFragment.newInstance();
                detail.location = item;
                detailFragment = detail;
                break;

            case 2: // search term
                bundle = new Bundle();
                bundle.putString("location_search_term", selectedHistoryItem.getTitle());
                detailFragment = LocationSearchFragment.newInstance();
                detailFragment.setArguments(bundle);
                break;

            // Unknown types return after the dialog has already been dismissed, so nothing new is
            // shown.
            default:
                return;
        }
        // Add fragment based on history type
        SwaApp.instance.mainActivity.showFragment(detailFragment, 4);
    }

    /**
     * Otto calls this for every LocationHistoryEvent posted while the dialog is registered. The
     * event's item goes straight to openHistoryItem, including a null item.
     */
    @Subscribe
    public void onNewsSearchResultClicked(LocationHistoryEvent event) {
        openHistoryItem(event.historyItem);
    }

}
