/*
 * Shows locations on a page with a teaser, a grid and a vertical list inside a pull-to-refresh
 * container. onCreateView inflates the layout, requires five child views, and attaches adapters
 * that are kept across view rebuilds. New data reaches the views through updateContent, which the
 * dataset event handler calls with the event's teaser and two item lists. The loading event
 * handler drives the refresh spinner. The binding exists only between onCreateView and
 * onDestroyView, and every method that touches views depends on it.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.x;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.adapter.CountryChooserAdapter;
import de.zenletor.smartcity.components.locations.ottoevents.BooleanStateEvent;
import de.zenletor.smartcity.components.locations.ottoevents.TeaserListsEvent;
import de.zenletor.smartcity.components.locations.sugaritem.Teaser;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;
import de.zenletor.smartcity.uielements.TeaserView;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

public class LocationListFragment extends androidx.fragment.app.Fragment {


    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window.
     */
    public x binding;


    /**
     * The adapters are created only when null, so they and their items outlive a rebuilt view and
     * are just reattached in onCreateView.
     */
    public CountryChooserAdapter listAdapter;
    public CountryChooserAdapter gridAdapter;
    /**
     * Backing lists given to the adapters when they are first created. updateContent later
     * replaces these references.
     */
    public List gridItems = new ArrayList<>();
    public List listItems = new ArrayList<>();
    /**
     * Last teaser passed to updateContent, possibly null.
     */
    public Teaser teaser;


    public LocationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each lookup below first sets missingId, so the exception at the end names the first
        // required view that the inflated layout lacks.
        View root = inflater.inflate(R.layout.fragment_location_list_page, container, false);
        // id of the view that is looked up, reported when it is missing
        int missingId = R.id.location_list_page_grid_recyclerView;
        RecyclerView gridRecyclerView = (RecyclerView) LunamasUtils.findChildViewById(root,
                R.id.location_list_page_grid_recyclerView);
        if (gridRecyclerView != null) {
            missingId = R.id.location_list_page_ptr;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) LunamasUtils.findChildViewById(root,
                    R.id.location_list_page_ptr);
            if (refreshLayout != null) {
                missingId = R.id.location_list_page_recyclerview;
                EmptyRecyclerView listRecyclerView = (EmptyRecyclerView) LunamasUtils.findChildViewById(root,
                        R.id.location_list_page_recyclerview);
                if (listRecyclerView != null) {
                    missingId = R.id.location_list_page_teaser;
                    TeaserView teaserView = (TeaserView) LunamasUtils.findChildViewById(root,
                            R.id.location_list_page_teaser);
                    if (teaserView != null) {
                        missingId = R.id.location_viewpager_switchview_button;
                        LinearLayout switchViewButton = (LinearLayout) LunamasUtils.findChildViewById(root,
                                R.id.location_viewpager_switchview_button);
                        if (switchViewButton != null) {
                            // Reached only when all five views are found. The cast assumes the
                            // layout root is a RelativeLayout.
                            binding = new x((RelativeLayout) root, gridRecyclerView, refreshLayout, listRecyclerView,
                                    teaserView, switchViewButton, 3);

                            // config RecycleView and Layout
                            getActivity();
                            // A grid with a span count of 1 places its items one per row.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                            ((RecyclerView) binding.c).setLayoutManager(gridLayoutManager);
                            ((RecyclerView) binding.c).setNestedScrollingEnabled(false);
                            ((RecyclerView) binding.c).setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                            if (gridAdapter == null) {
                                gridAdapter = new CountryChooserAdapter(4, gridItems);
                            }
                            ((RecyclerView) binding.c).setAdapter(gridAdapter);


                            getActivity();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            ((EmptyRecyclerView) binding.e).setLayoutManager(linearLayoutManager);
                            ((EmptyRecyclerView) binding.e).setNestedScrollingEnabled(false);
                            ((EmptyRecyclerView) binding.e).setOverScrollMode(View.OVER_SCROLL_ALWAYS);

                            if (listAdapter == null) {
                                listAdapter = new CountryChooserAdapter(3, listItems);
                            }
                            ((EmptyRecyclerView) binding.e).setAdapter(listAdapter);

                            // pull to refresh
                            ((SwipeRefreshLayout) binding.d_2).setColorSchemeResources(R.color.swa_color_primary, R.color.swa_color_primary_dark, R.color.swa_text);
                            ((SwipeRefreshLayout) binding.d_2).setOnRefreshListener(new com.bumptech.glide.load.model.t(this, 12));



                            ((LinearLayout) binding.g_2).setOnClickListener(new androidx.appcompat.app.b(this, 15));

                            // Normal exit. The throw below is reached only when a lookup returned
                            // null.
                            return root;
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view tree is not held. onPause runs before this, so its use of
        // binding still finds it set.
        binding = null;
    }


    @Override
    public void onPause() {
        // Stops any running refresh spinner while the view still exists, then undoes the
        // registration made in onResume.
        super.onPause();
        ((SwipeRefreshLayout) binding.d_2).setRefreshing(false);
        com.bumptech.glide.e.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.bumptech.glide.e.register(this);
    }

    /**
     * Must run while the view exists, because it reads binding without a null check. A null teaser
     * leaves the teaser view's text as it was. A null or empty grid list is stored but not passed
     * to the grid adapter, so the grid keeps its previous items and visibility.
     */
    public void updateContent(Teaser teaser, List gridItems, List listItems) {
        this.teaser = teaser;
        if (this.teaser != null) {
            ((TeaserView) binding.f).setTitle(this.teaser.getTitle());
            ((TeaserView) binding.f).setDescription(this.teaser.getDescription());
        }



        this.gridItems = gridItems;
        if (this.gridItems != null && !this.gridItems.isEmpty()) {

            // The grid is made visible only after it receives a non-empty list; nothing here hides
            // it again.
            if (gridAdapter != null) {
                gridAdapter.setItems(this.gridItems);
                ((RecyclerView) binding.c).setVisibility(View.VISIBLE);
            }


        }

        // The list is copied into a new ArrayList before notifyDataSetChanged, so a null listItems
        // throws whenever listAdapter exists. An empty list clears the adapter, and later changes
        // to the caller's list are not seen until the next update.
        this.listItems = listItems;
        if (listAdapter != null) {
            listAdapter.items = new ArrayList<>(listItems);
            listAdapter.notifyDataSetChanged();
        }

    }



    /**
     *
     * OTTO EVENT HANDLER / LISTENERS
     *
     */

    @com.squareup.otto.Subscribe
    public void onLocationSetLoadingIndicatorState(BooleanStateEvent event) {
        // With event.success true the spinner is started and with false it is stopped. Each branch
        // calls setRefreshing only when the state actually changes.
        if (binding.d_2 == null) {
            return;
        }
        if (event.success) {
            if (!((SwipeRefreshLayout) binding.d_2).isRefreshing()) {
                ((SwipeRefreshLayout) binding.d_2).setRefreshing(true);
            }
        } else {
            if (((SwipeRefreshLayout) binding.d_2).isRefreshing()) {
                ((SwipeRefreshLayout) binding.d_2).setRefreshing(false);
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onLocationUpdateDatasetEvent(TeaserListsEvent event) {
        // event.items feeds the grid and event.subItems the list, matching the order of
        // updateContent's parameters.
        updateContent(event.teaser, event.items, event.subItems);
    }


}
