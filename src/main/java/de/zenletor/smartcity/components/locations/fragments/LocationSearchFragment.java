/*
 * Shows place search results for one category or search term in a two-page pager backed by an
 * empty view. resetAndLoad clears the result lists and calls loadLocations, which points the app's
 * shared LocationHelper at this fragment and asks for a position. requestWithLocation sends a
 * PlacesRequest tagged with a fresh UUID, and onLocationsPopulaterFinishedEvent accepts only
 * replies carrying that id. Accepted replies are collected page by page and pushed into the
 * adapter. The fields requestId, clearPending and handler tie a request to its replies and its 3 s
 * timeout. binding must exist, from onCreateView until onDestroyView, before any loading or result
 * handling runs.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.disturber.DisturberClickListener;
import de.zenletor.smartcity.components.locations.adapters.TeaserPagerAdapter;
import de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog;
import de.zenletor.smartcity.components.locations.ottoevents.BooleanStateEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationFilterEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationRefreshEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationSelectedEvent;
import de.zenletor.smartcity.components.locations.ottoevents.PlacesResultEvent;
import de.zenletor.smartcity.components.locations.ottoevents.TeaserListsEvent;
import de.zenletor.smartcity.components.locations.request.PlacesRequest;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.Teaser;
import de.zenletor.smartcity.components.locations.uielements.LocationListEmptyView;
import de.zenletor.smartcity.components.locations.uielements.LocationResultsEmptyViewPager;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.utils.LocationHelper;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LocationSearchFragment extends androidx.fragment.app.Fragment {
	public static final int INITIAL_STATE = 0;

	/**
	 * Attaches an empty argument Bundle, so onCreate's getArguments check finds a bundle into
	 * which the category and term keys can be placed.
	 */
	public static LocationSearchFragment newInstance() {
		final LocationSearchFragment fragment = new LocationSearchFragment();
		if(fragment.getArguments() == null) {
			final Bundle args = new Bundle();
			fragment.setArguments(args);
		}
		return fragment;
	}

	public String searchTerm;

	public String categoryName;

	/**
	 * Collects results across every page of one search; it is replaced with a new list on
	 * resetAndLoad and when the first batch of a new request arrives.
	 */
	public ArrayList locationItems = new ArrayList<>();
	/**
	 * Set when a new request is sent, so that request's first reply replaces the old results
	 * instead of being appended to them.
	 */
	public boolean clearPending = false;

	/**
	 * When true, onResume runs a full resetAndLoad and then clears the flag.
	 */
	public boolean reloadPending = false;

	public androidx.activity.result.d binding;
	public TeaserPagerAdapter adapter;
	/**
	 * When true, onResume shows categoryName as the title as it stands, without looking up a
	 * stored category.
	 */
	public boolean useCategoryName = false;
	public Teaser teaser;
	public List promotedItems;
	/**
	 * UUID of the last request that was sent. Replies whose description differs from it are
	 * ignored, and follow-up page requests reuse it.
	 */
	public String requestId;
	/**
	 * Holds the pending timeout callback. It is cancelled on results and on pause, and replaced by
	 * each scheduleReloadTimeout.
	 */
	public Handler handler;

	/**
	 * One-shot flag: it is passed to the next requestLocation call and then cleared. It is set
	 * only by the refresh event.
	 */
	public boolean forceReload = false;

	public final void loadLocations(final boolean forceIfPossible) {

		com.bumptech.glide.e.post(new BooleanStateEvent(true));
		((LocationListEmptyView) binding.h_2).setState(300);

		final LocationHelper locationHelper = SwaApp.instance.mainActivity.locationHelper;
		// Assigning the listener overwrites whatever listener the shared helper held before, so it
		// must happen before requestLocation.
		locationHelper.listener = new com.bumptech.glide.load.model.t(this, 13);
		locationHelper.requestLocation(forceIfPossible, forceReload);

		forceReload = false;
	}

	/**
	 * Fills the empty view's title and description from the given resources. It labels the action
	 * button with the settings text, binding its click to target and the runnable, and wires the
	 * fallback button together with the don't-show-again checkbox. target.binding must not be
	 * null.
	 */
	public static void setErrorState(final LocationSearchFragment target, final int titleId, final int descriptionId, final LocationSettingsRunnable locationSettingsRunnable) {
		((TextView) ((LocationListEmptyView) target.binding.h_2)
				.findViewById(R.id.location_list_empty_view_statusView_title)).setText(titleId);
		((TextView) ((LocationListEmptyView) target.binding.h_2)
				.findViewById(R.id.location_list_empty_view_statusView_description)).setText(descriptionId);
		final Button statusViewActionButton = ((Button) ((LocationListEmptyView) target.binding.h_2)
				.findViewById(R.id.location_list_empty_view_statusView_actionText));
		statusViewActionButton.setText(R.string.location_error_settings);
		statusViewActionButton.setOnClickListener(new androidx.appcompat.widget.c(9, target, locationSettingsRunnable));

		final CheckBox dontShowAgainCheckbox = ((CheckBox) ((LocationListEmptyView) target.binding.h_2)
				.findViewById(R.id.locations_list_empty_view_dont_show_info_again_checkbox));

		final Context context = target.getContext();
		((Button) ((LocationListEmptyView) target.binding.h_2)
				.findViewById(R.id.locations_list_empty_view_use_fallback_button)).setOnClickListener(new DisturberClickListener(target, context, dontShowAgainCheckbox, 1));
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		final Bundle args = getArguments();
		if(args != null) {
			categoryName = args.getString("location_search_category", null);
			searchTerm = args.getString("location_search_term", null);
		}
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_location_list, menu);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		binding = androidx.activity.result.d.q(inflater, container);

		final View v = binding.p();
		// Retained instances keep adapter and the lists across configuration changes, which is why
		// the adapter is created only once below.
		setRetainInstance(true);

		com.bumptech.glide.e.register(this);
		com.bumptech.glide.f.hideFab();

		((LocationResultsEmptyViewPager) binding.g_2).setOffscreenPageLimit(1);

		// Runs before the adapter is created, so a first-time adapter receives the fresh list that
		// resetAndLoad just assigned.
		resetAndLoad();
		if(adapter == null) {
			adapter = new TeaserPagerAdapter(getChildFragmentManager(), locationItems);
		}
		((LocationResultsEmptyViewPager) binding.g_2).setAdapter(adapter);
		((LocationResultsEmptyViewPager) binding.g_2)
				.setEmptyView((LocationListEmptyView) binding.h_2);
		((LocationResultsEmptyViewPager) binding.g_2).setPagingEnabled(false);
		switchPage(0);

		return v;
	}

	public final void resetAndLoad() {
		teaser = null;
		promotedItems = new ArrayList<>();
		locationItems = new ArrayList<>();

		((LocationListEmptyView) binding.h_2).setState(300);
		Log.d("CacheHelper", "Will do HARD_RELOAD");
		loadLocations(false);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		binding = null;

	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {

		// Both ids are checked independently. Returning false lets Android continue normal menu
		// processing.
		if(item.getItemId() == R.id.action_location_list_search) {
			new LocationSearchDialog(getActivity()).show();
		}
		if(item.getItemId() == R.id.action_location_list_positioning) {
			loadLocations(true);
		}
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		com.bumptech.glide.e.post(new BooleanStateEvent(true));
		com.bumptech.glide.e.unregister(this);
		// Cancels the pending timeout so it cannot fire while the fragment is paused.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = null;
		LunamasUtils.hideProgress();
	}

	@Override
	public final void onResume() {
		super.onResume();
		com.bumptech.glide.e.register(this);
		String name = "";
		// Title precedence: a search term gives "Suche: term"; otherwise the category name, either
		// used directly or resolved through the stored LocationCategoryItem whose identifier
		// matches it. Without a match, only "swa_city_card" gets a fixed label, and everything
		// else leaves the title empty.
		if(com.bumptech.glide.e.hasText(searchTerm)) {
			name = "Suche: " + searchTerm;
		} else if(com.bumptech.glide.e.hasText(categoryName)) {
			if(useCategoryName) {
				name = categoryName;
			} else {
				final com.orm.query.Select query = new com.orm.query.Select(LocationCategoryItem.class);
				final com.orm.query.Condition condition = new com.orm.query.Condition("identifier");
				condition.eq(categoryName);
				query.where(new com.orm.query.Condition[] { condition });
				LocationCategoryItem category = (LocationCategoryItem) query.first();

				if(category != null) {
					name = category.getName();
				} else if (categoryName.equals("swa_city_card")){
					name = "Example City Partner";
				}
			}
		}

		com.bumptech.glide.e.post(new DateSelectedEvent(name, true));
		// Runs after the title has been posted, so the reload starts with the correct header.
		if(reloadPending) {
			resetAndLoad();
			reloadPending = false;
		}
	}

	@com.squareup.otto.Subscribe
	public void onLocationListEmptyViewReloadEvent(final LocationFilterEvent event) {
		loadLocations(false);
	}

	@com.squareup.otto.Subscribe
	public void onLocationSwitchPageEvent(final LocationSelectedEvent event) {
		// Toggles between the two pages: from page 1 it goes to 0, and from any other page it goes
		// to 1.
		if(((LocationResultsEmptyViewPager) binding.g_2).getCurrentItem() != 1) {
			switchPage(1);
		} else {
			switchPage(0);
		}
	}

	@com.squareup.otto.Subscribe
	public void onLocationsPopulaterFinishedEvent(final PlacesResultEvent event) {
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = null;
		com.bumptech.glide.e.post(new BooleanStateEvent(false));
		((LocationListEmptyView) binding.h_2).setState(700);
		if(event.success) {
			// Drops stale replies. If request A is followed by request B, A's reply carries
			// description A, which is not B, so it returns here before touching the lists or
			// adapter. A null description is accepted.
			if(event.description != null && !event.description.equals(requestId)) {
				return;
			}

			if(clearPending) {
				locationItems = new ArrayList<>();
				clearPending = false;
			}
			// Appends each page's places, while the promoted items and teaser are replaced by the
			// latest reply's values.
			locationItems.addAll(event.places);
			promotedItems = event.subPlaces;
			teaser = event.teaser;

			LunamasUtils.hideProgress();
			// request next result set if available
			if(com.bumptech.glide.e.hasText(event.title)) {
				PlacesRequest req = new PlacesRequest(0);
				req.nextPageToken = event.title;
				boolean requestSent = req.sendWithUuid(requestId);
				if(requestSent) {
					Log.d("LOCATION", "will load next data batch");
					scheduleReloadTimeout();
				}
			}
		}

		// Also runs for failed replies, pushing the previous lists back to the adapter.
		if(adapter != null) {
			adapter.teaser = teaser;
			adapter.locationList = promotedItems;
			adapter.routeList = locationItems;
			((LocationResultsEmptyViewPager) binding.g_2).updateEmptyView();
		}

		com.bumptech.glide.e.post(new TeaserListsEvent(event.teaser, event.subPlaces, locationItems));

	}

	public final void requestWithLocation(final Location currentLocation) {

		PlacesRequest req = new PlacesRequest(0);
		req.category = categoryName;
		req.searchTerm = searchTerm;
		// With a null location, the request is sent without coordinates.
		if(currentLocation != null) {
			req.latitude = currentLocation.getLatitude();
			req.longitude = currentLocation.getLongitude();
		}
		final String requestId2 = UUID.randomUUID().toString();
		boolean requestSent = req.sendWithUuid(requestId2);

		if(requestSent) {
			// The new id is adopted only if sending succeeded. Otherwise requestId keeps its
			// previous value and the empty view switches state.
			requestId = requestId2;

			clearPending = true;
			scheduleReloadTimeout();
		} else {
			((LocationListEmptyView) binding.h_2).setState(400);
		}
	}

	public final void switchPage(final int pageIndex) {
		// Any index other than 1 shows the first page; for example, switchPage(5) shows page 0.
		if(pageIndex != 1) {
			((LocationResultsEmptyViewPager) binding.g_2).setCurrentItem(0, true);
		} else {
			((LocationResultsEmptyViewPager) binding.g_2).setCurrentItem(1, true);
		}
	}

	public final void scheduleReloadTimeout() {
		// Cancelling the earlier callback first keeps at most one timeout pending, and it fires
		// 3000 ms after the latest send.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = null;
		handler = new Handler();
		handler.postDelayed(new androidx.activity.e(this, 18), 3000L);
	}

	@com.squareup.otto.Subscribe
	public void onLocationRequestListRefreshEvent(LocationRefreshEvent event) {
		// Set before resetAndLoad so that the location request it triggers is passed forceReload =
		// true.
		forceReload = true;
		resetAndLoad();
	}

}
