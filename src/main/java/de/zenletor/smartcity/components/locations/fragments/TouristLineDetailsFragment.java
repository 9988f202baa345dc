/*
 * Shows one tourist line's header texts and its points of interest in a vertical list.
 * onCreateView inflates the layout, caches the text views and the list, and gives the list a
 * LinearLayoutManager with nested scrolling turned off. On each onResume, if touristLine is set,
 * every POI JSON object of the line is parsed with Jackson into a TouristlinePoiItem and the
 * header texts are filled. A new TouristlinePoiAdapter is then set. The scroll state saved in
 * onPause is handed back to layoutManager and, through savedState, to the next resume.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.locations.adapters.TouristlinePoiAdapter;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TouristLineDetailsFragment extends androidx.fragment.app.Fragment {

    public SwaTextview titleView;
    public SwaTextview linesView;
    public SwaTextview descriptionView;
    public SwaTextview durationView;
    public SwaTextview poiCountView;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Null until the first onPause, so the first onResume restores nothing.
     */
    public android.os.Parcelable savedState;

    /**
     * Raw list of TouristlinePoiItem. It is replaced on each resume that has a touristLine; with
     * no line it keeps its earlier contents, and those go to the new adapter.
     */
    public ArrayList poiItems = new ArrayList();
    /**
     * When null, the header views keep their layout text and updateToolbar shows the generic
     * title.
     */
    public TouristLineItem touristLine;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_touristline_details_list, container, false);

        // The fragment instance and its fields (touristLine, poiItems, savedState) survive
        // configuration changes, while the views are looked up again on every onCreateView.
        setRetainInstance(true);
        com.bumptech.glide.f.hideFab();

        titleView = (SwaTextview) root.findViewById(R.id.touristline_details_list_title);
        linesView = (SwaTextview) root.findViewById(R.id.touristline_details_list_lines);
        descriptionView = (SwaTextview) root.findViewById(R.id.touristline_details_list_description);
        durationView = (SwaTextview) root.findViewById(R.id.touristline_details_list_duration);
        poiCountView = (SwaTextview) root.findViewById(R.id.touristline_details_list_pois);
        recyclerView = (RecyclerView) root.findViewById(R.id.touristlines_details_list);
        ((LinearLayout) root.findViewById(R.id.touristlines_details_switchview_button)).setOnClickListener(new androidx.appcompat.app.b(this, 16));

        getActivity();
        // Vertical and not reversed, so the items read top to bottom in list order.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager = lm;
        recyclerView.setLayoutManager(lm);
        // disable nested scrolling of the list
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        } else if (recyclerView instanceof androidx.core.view.NestedScrollingChild) {
            recyclerView.setNestedScrollingEnabled(false);
        }

        return root;
    }

    @Override
    public final void onPause() {
        super.onPause();
        LunamasUtils.sync();
        // The value kept in savedState is handed back to the layout manager in onResume, after the new
        // adapter has been set.
        savedState = layoutManager.onSaveInstanceState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateToolbar();
        if (touristLine != null) {
            updateToolbar();
            // A fresh list on every resume keeps items from an earlier resume from being added a
            // second time when the same array is parsed again.
            poiItems = new ArrayList();
            JSONArray jsonarray = touristLine.getPOIJSONArray();
            long currentTimeMillis = System.currentTimeMillis();
            ObjectMapper om = new ObjectMapper();
            om.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            for (int i = 0; i < jsonarray.length(); ++i) {
                try {
                    // Each element is turned back into a JSON string and read by Jackson as a
                    // TouristlinePoiItem. An element that fails to parse is printed and skipped,
                    // so the list can be shorter than the array: five objects with one malformed
                    // give four items.
                    TouristlinePoiItem poiItem = om.readValue(jsonarray.getJSONObject(i).toString(), om.getTypeFactory().constructType(TouristlinePoiItem.class));
                    poiItems.add(poiItem);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            // Logs at error level how long the parsing loop took.
            Log.e("Touris", "time taken in ms: " + (System.currentTimeMillis() - currentTimeMillis));
            titleView.setText(touristLine.getTitle());
            linesView.setText(touristLine.getSubtitle());
            // Html.fromHtml renders any markup in the label resource together with the value
            // appended after a space.
            descriptionView.setText(Html.fromHtml(getString(R.string.touristline_details_poi_title) + " " + touristLine.getDescription()));
            durationView.setText(Html.fromHtml(getString(R.string.touristline_detials_duration_bold) + " " + touristLine.getTravelTime()));
            // The count shown is the number of parsed items, not the array length.
            poiCountView.setText(Html.fromHtml(getString(R.string.touristline_details_poi_count_bold) + " " + poiItems.size()));
        }
        TouristlinePoiAdapter adapter = new TouristlinePoiAdapter(poiItems);
        // The adapter must be set before the saved state is restored, so the restored position
        // applies to the new items.
        recyclerView.setAdapter(adapter);
        if (savedState != null) {
            layoutManager.onRestoreInstanceState(savedState);
        }

    }

    /**
     * Falls back to the generic toolbar title when no line is set. This requires getActivity() to return a
     * MainActivity; otherwise the cast throws ClassCastException.
     */
    public final void updateToolbar() {
        String title = getString(R.string.toolbar_title_touristline);
        if (touristLine != null) {
            title = touristLine.getTitle();
        }

        ((MainActivity)this.getActivity()).setToolbarState(new DateSelectedEvent(title, true));
    }
}
