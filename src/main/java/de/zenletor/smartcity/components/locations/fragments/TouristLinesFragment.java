/*
 * Shows the tourist lines in a swipe-to-refresh list. The list is filled from a local Sugar ORM
 * cache, from a network request, or from both, as the cache strategy decides. onResume builds a
 * new layout manager and calls setupList(false), which loads the lines through loadTouristLines
 * and then sets the adapter. When the @Subscribe result handler gets a successful
 * TouristLinesEvent, it replaces the cached table and records the update time. It then rebuilds
 * the list with setupList(true), which does not load again. binding is shared by every method and
 * exists only between onCreateView and onDestroyView. handler holds the delayed callback posted
 * after each request, and it is cleared on pause and when a result arrives.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orm.SugarRecord;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.adapter.CountryChooserAdapter;
import de.zenletor.smartcity.components.locations.ottoevents.LocationEvent;
import de.zenletor.smartcity.components.locations.ottoevents.TouristLinesEvent;
import de.zenletor.smartcity.components.locations.request.TouristLinesRequest;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;
import de.zenletor.smartcity.components.locations.uielements.LocationCategoryEmptyView;
import de.zenletor.smartcity.databinding.LocationCategoryBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  Shows the tourist lines in a list.
 *
 */

public class TouristLinesFragment extends androidx.fragment.app.Fragment {

    public static final int NO_REQUEST = 0;

    /**
     * Set only when all three child views are found, and null after onDestroyView. Every method
     * that touches it needs the view to exist.
     */
    public LocationCategoryBinding binding;
    /**
     * Raw list of TouristLineItem that is always reassigned, never mutated: emptied and then
     * filled from the cache in loadTouristLines, or taken from the event on success.
     */
    public List touristLines = new ArrayList();

    public LinearLayoutManager layoutManager;
    public android.os.Parcelable savedState;

    /**
     * Starts false and stays true from an onResume until the next onPause.
     */
    public boolean reloadPending = false;
    /**
     * A new Handler is created for each request started online, and the field is nulled after its
     * callbacks are removed.
     */
    public Handler handler;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tourist_lines_list, container, false);
        // id tracks the view currently being looked up, so the exception names the first missing
        // one. For example, if the empty view and the list are found but the refresh layout is
        // not, the message names tourist_lines_list_ptr.
        int id = R.id.tourist_lines_empty_view;

        LocationCategoryEmptyView emptyView = (LocationCategoryEmptyView)LunamasUtils.findChildViewById(view, R.id.tourist_lines_empty_view);
        if (emptyView != null) {
            id = R.id.tourist_lines_list;
            EmptyRecyclerView listView = (EmptyRecyclerView)LunamasUtils.findChildViewById(view, R.id.tourist_lines_list);
            if (listView != null) {
                id = R.id.tourist_lines_list_ptr;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)LunamasUtils.findChildViewById(view, R.id.tourist_lines_list_ptr);
                if (refreshLayout != null) {
                    // The root view is cast to RelativeLayout, so the layout's root must be one or
                    // the cast throws ClassCastException.
                    this.binding = new LocationCategoryBinding((RelativeLayout)view, emptyView, listView, refreshLayout, 1);

                    setRetainInstance(true);
                    com.bumptech.glide.f.hideFab();
                    this.registerLocationListener();

                    return view;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, loadTouristLines, the @Subscribe handlers and the refresh listener would
        // throw NullPointerException if they ran.
        this.binding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // reloadPending makes the calls in onResume and here alternate, so neither runs twice in a row.
        if (this.reloadPending) {
            com.bumptech.glide.e.unregister(this);
            this.reloadPending = false;
        }
        if (this.handler != null) {
            // A null token removes every pending callback and message, so the delayed callback
            // from requestTouristLines cannot run after the pause.
            this.handler.removeCallbacksAndMessages((Object)null);
        }
        this.handler = null;
        LunamasUtils.sync();
        // Clears the refresh indicator that a SOFT_RELOAD or a swipe may have left on.
        this.binding.refreshLayout.setRefreshing(false);
        // layoutManager is created in onResume, so onResume must have run before this.
        this.savedState = this.layoutManager.onSaveInstanceState();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 185 && grantResults.length > 0) {
            int locationGranted = grantResults[0];
        }
        // Runs for every permission result, whatever the request code or grant.
        this.registerLocationListener();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.reloadPending) {
            com.bumptech.glide.e.register(this);
            this.reloadPending = true;
        }
        String title = getString(R.string.toolbar_title_touristlines);
        com.bumptech.glide.e.post(new DateSelectedEvent(title, true));
        getActivity();
        // A new manager on each resume; onPause saves the state of this instance.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        this.layoutManager = lm;
        this.binding.recyclerView.setLayoutManager(lm);
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setNestedScrollingEnabled(true);
        // false makes setupList load the lines before the adapter is built.
        this.setupList(false);
    }

    public final void registerLocationListener() {
        // Replaces whatever listener the location helper had, so only the latest caller gets
        // location callbacks.
        SwaApp.instance.mainActivity.locationHelper.listener = new LocationRefreshListener(this);
    }

    public final void loadTouristLines() {
        this.touristLines = new ArrayList();
        // The list is emptied first, so a strategy matching no case leaves it empty.
        this.binding.emptyView.setState(300);


        // 100 reads the cache only, 200 reads the cache and then reloads, and 300 reloads only.
        // Any other value leaves touristLines empty and starts no request. 500 is the same
        // argument onTouristLinesPopulaterFinishedEvent passes to g.setLastUpdate.
        int reloadType = com.bumptech.glide.g.cacheStrategy(500);
        String[] ids;
        List activeSegments;
        switch(reloadType) {
            case com.bumptech.glide.g.NONE:
                Log.d("CacheHelper", "Will do NONE");
                activeSegments = new ArrayList<>();

                // activeSegments is always empty here, so ids has length 0 and the loop adds
                // nothing.
                ids = new String[activeSegments.size()];

                for(int i = 0; i < activeSegments.size(); i++) {
                    ids[i] = activeSegments.get(i).toString();
                }

                this.touristLines = SugarRecord.find(TouristLineItem.class, "", ids, "", "", "");
                break;
            case com.bumptech.glide.g.SOFT_RELOAD:
                Log.d("CacheHelper", "Will do SOFT_RELOAD");
                activeSegments = new ArrayList<>();

                ids = new String[activeSegments.size()];

                for(int i = 0; i < activeSegments.size(); i++) {
                    ids[i] = activeSegments.get(i).toString();
                }

                this.touristLines = SugarRecord.find(TouristLineItem.class, "", ids, "", "", "");


                // The indicator stays on while the cached lines are shown and the network reload
                // below runs.
                this.binding.refreshLayout.setRefreshing(true);
                // falls through to reload from the network
            case com.bumptech.glide.g.HARD_RELOAD:
                // For HARD_RELOAD no cache is read, so touristLines is still the empty list from
                // the start of this method.
                this.requestTouristLines();
                break;
        }
    }

    public final void requestTouristLines() {
        TouristLinesRequest request = new TouristLinesRequest();
        boolean isNetAvailable = true;

        if (!com.bumptech.glide.e.isOnline(request.app)) {
            isNetAvailable = false;
            LunamasUtils.showMessage(R.string.no_internet, 300);
            // Offline, no request is queued; instead a TouristLinesEvent is posted and the empty
            // view is set to state 400 below.
            com.bumptech.glide.e.post(new TouristLinesEvent(0));
        } else {
            SwaApp.instance.lunaMasClient.getRequestQueue().add(request);
        }

        if (isNetAvailable) {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages((Object)null);
            }
            // Any callback from an earlier request is removed first, so only the latest request's
            // callback is pending.
            this.handler = null;

            this.handler = new Handler();
            // Runs 3000 ms later on this thread's Looper, unless onPause or the result handler
            // removes it first.
            this.handler.postDelayed(new androidx.activity.e(this, 20), 3000L);
        } else {
            this.binding.emptyView.setState(400);
        }
    }

    @Subscribe
    public void onTouristLinesPopulaterFinishedEvent(TouristLinesEvent event) {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
        }
        this.handler = null;
        this.binding.refreshLayout.setRefreshing(false);
        this.binding.emptyView.setState(400);
        if (event.success) {
            this.touristLines = event.tourLines;
            // All rows are deleted before the new lines are saved in one transaction, so the cache
            // then holds exactly the lines in the event.
            SugarRecord.deleteAll(TouristLineItem.class);
            SugarRecord.saveInTx(this.touristLines);
            // Uses the same key 500 that loadTouristLines passes to cacheStrategy.
            com.bumptech.glide.g.setLastUpdate(500, System.currentTimeMillis());
            LunamasUtils.sync();
        }
        // true skips loadTouristLines, so showing the result cannot start another request.
        this.setupList(true);
    }

    /**
     * With false the lines are loaded first; with true the current touristLines is used as it is.
     * Either way a new adapter is set on the list.
     */
    public final void setupList(boolean isOnFinishEvent) {
        if (!isOnFinishEvent) {
            this.loadTouristLines();
        }

        CountryChooserAdapter adapter = new CountryChooserAdapter(5, this.touristLines);
        this.binding.recyclerView.setAdapter(adapter);
        // Restored after the adapter is set, so the saved scroll position applies to the new
        // items.
        if (this.savedState != null) {
            (this.layoutManager).onRestoreInstanceState(this.savedState);
        }

        this.binding.recyclerView.setEmptyView(this.binding.emptyView);
        this.binding.refreshLayout.setColorSchemeResources(new int[]{R.color.swa_color_primary, R.color.swa_color_primary_dark, R.color.swa_text});
        // A swipe calls requestTouristLines through the new LocationRefreshListener.
        this.binding.refreshLayout.setOnRefreshListener(new LocationRefreshListener(this));

    }

    @Subscribe
    public void onTouristLineEmptyViewReloadEvent(LocationEvent event) {
        // Runs the cache-strategy load again without setting a new adapter.
        this.loadTouristLines();
    }


}
