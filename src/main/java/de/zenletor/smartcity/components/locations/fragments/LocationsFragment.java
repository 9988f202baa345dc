/*
 * Shows location categories in a three-column grid, with promoted categories under an "Aktuell"
 * header ahead of a "Weitere Kategorien" section. On each resume, the fragment posts the toolbar
 * title and refetches from the server when no fetch is recorded in default SharedPreferences or
 * the last one is over an hour old. It then sets up the grid and calls loadCategories, which reads
 * stored rows and/or sends a LocationCategoryRequest depending on the cache strategy. A
 * CategoriesLoadedEvent replaces the stored rows and re-derives the promoted ones, and
 * showCategories rebuilds the sectioned adapter. A shared handler holds a 3 s timeout per request,
 * and registered keeps register and unregister paired.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.adapter.CountryChooserAdapter;
import de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationPlaceholderEvent;
import de.zenletor.smartcity.components.locations.request.LocationCategoryRequest;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;
import de.zenletor.smartcity.components.locations.uielements.LocationCategoryEmptyView;
import de.zenletor.smartcity.databinding.LocationCategoryBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;
import de.zenletor.smartcity.uielements.GridItemDecoration;
import de.zenletor.smartcity.utils.IdLabelPair;
import de.zenletor.smartcity.utils.SeparatedListAdapter;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Category list for locations
 */
public class LocationsFragment extends androidx.fragment.app.Fragment {
	public static final int INITIAL_STATE = 0;
	public LocationCategoryBinding binding;
	public List<LocationCategoryItem> categories = new ArrayList<LocationCategoryItem>();
	public List<LocationCategoryItem> promotedCategories = new ArrayList<LocationCategoryItem>();
	/**
	 * Scroll state taken in onPause and reapplied in showCategories, so the grid position survives
	 * pause and rebuild.
	 */
	public Parcelable savedLayoutState;
	/**
	 * Guards against registering twice and unregistering when not registered across
	 * onResume/onPause.
	 */
	public boolean registered = false;

	public Handler handler;
	/**
	 * Kept so onResume can remove the previous listener; otherwise each resume would add another
	 * one to the list.
	 */
	private androidx.recyclerview.widget.RecyclerView.OnScrollListener scrollListener;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_location_category, menu);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.fragment_location_category_grid, container, false);

		// Tracks the id currently being looked up, so the exception names the first view that was
		// not found. For example, if the empty view and list exist but the refresh layout does
		// not, it reports location_category_list_ptr.
		int missingId = R.id.location_category_empty_view;
		final LocationCategoryEmptyView emptyView = (LocationCategoryEmptyView) LunamasUtils.findChildViewById(v,
				R.id.location_category_empty_view);
		if(emptyView != null) {
			missingId = R.id.location_category_list;
			final EmptyRecyclerView recyclerView = (EmptyRecyclerView) LunamasUtils.findChildViewById(v,
					R.id.location_category_list);
			if(recyclerView != null) {
				missingId = R.id.location_category_list_ptr;
				final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) LunamasUtils.findChildViewById(v,
						R.id.location_category_list_ptr);
				if(refreshLayout != null) {
					final RelativeLayout root = (RelativeLayout) v;
					binding = new LocationCategoryBinding(root, emptyView, recyclerView, refreshLayout, 0);

					setRetainInstance(true);

					com.bumptech.glide.f.showFab();
					return root;
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));

	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {

		if(item.getItemId() == R.id.action_location_category_search) {
			new LocationSearchDialog(getActivity()).show();

		}
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		if(registered) {
			com.bumptech.glide.e.unregister(this);
			registered = false;
		}
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = null;
		LunamasUtils.hideProgress();
		// Stops any visible refresh spinner, since a pending request's timeout is cancelled just
		// above.
		binding.refreshLayout.setRefreshing(false);
		final GridLayoutManager plm = ((GridLayoutManager) binding.recyclerView.getLayoutManager());
		if(plm != null) {
			savedLayoutState = plm.onSaveInstanceState();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if(!registered) {
			com.bumptech.glide.e.register(this);
			registered = true;
		}

		final String name = getString(R.string.toolbar_title_pois);
		com.bumptech.glide.e.post(new DateSelectedEvent(name, true));

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// A stored value of 0 means categories have never been fetched.
		final long timestamp = sharedPreferences.getLong("last_fetched_categories", 0);
		final long now = System.currentTimeMillis();

		// refetch the categories at most once per hour
		if(timestamp == 0 || (now - timestamp > 3600000L)) {
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("last_fetched_categories", now);
			editor.apply();
			refreshCategories();
		}

		// A layout manager is created only when none is set, with three columns.
		if(binding.recyclerView.getLayoutManager() == null) {
			getActivity();
			binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		}

		binding.recyclerView.setHasFixedSize(true);

		binding.recyclerView.setNestedScrollingEnabled(true);
		if(scrollListener != null) {
			binding.recyclerView.removeOnScrollListener(scrollListener);
		}
		scrollListener = new androidx.recyclerview.widget.m(this, 2);
		binding.recyclerView.addOnScrollListener(scrollListener);

		// Adds the grid decoration only once, even though onResume runs repeatedly.
		if(binding.recyclerView.getItemDecorationCount() < 1) {
			binding.recyclerView.addItemDecoration(new GridItemDecoration());
		}
		// The grid is drawn immediately from whatever loadCategories read. A request it sends
		// causes a second showCategories call once its result event arrives.
		loadCategories();
		showCategories();
	}

	public final void refreshCategories() {
		com.bumptech.glide.e.post(new DateSelectedEvent(getString(R.string.toolbar_title_pois), true));
		binding.recyclerView.scrollToPosition(0);
		binding.refreshLayout.setRefreshing(true);
		requestCategories();
	}

	/**
	 * Picks a path from the cache strategy. NONE uses stored categories only; SOFT_RELOAD shows
	 * stored ones and also requests fresh data with the spinner on; HARD_RELOAD only requests,
	 * leaving categories empty until the result event. Any other value loads nothing. Promoted
	 * categories are then filtered from whatever was loaded.
	 */
	public final void loadCategories() {
		categories = new ArrayList<LocationCategoryItem>();
		promotedCategories = new ArrayList<LocationCategoryItem>();
		binding.emptyView.setState(300);
		final int correctCacheStrategy = com.bumptech.glide.g.cacheStrategy(300);
		switch(correctCacheStrategy) {
			case com.bumptech.glide.g.NONE:
				Log.d("CacheHelper", "Will do NONE");
				List localCategories = new ArrayList<>();
				String[] ids = new String[localCategories.size()];
				for(int i = 0; i < localCategories.size(); i++) {
					ids[i] = localCategories.get(i).toString();
				}
				categories = com.orm.SugarRecord.find(LocationCategoryItem.class, "", ids, "", "", "");
				break;
			case com.bumptech.glide.g.SOFT_RELOAD:
				Log.d("CacheHelper", "Will do SOFT_RELOAD");
				List localCategories2 = new ArrayList<>();
				String[] ids2 = new String[localCategories2.size()];
				for(int i = 0; i < localCategories2.size(); i++) {
					ids2[i] = localCategories2.get(i).toString();
				}
				categories = com.orm.SugarRecord.find(LocationCategoryItem.class, "", ids2, "", "", "");
				binding.refreshLayout.setRefreshing(true);
				requestCategories();
				break;
			case com.bumptech.glide.g.HARD_RELOAD:
				Log.d("CacheHelper", "Will do HARD_RELOAD");
				requestCategories();
				break;
		}

		for(LocationCategoryItem category : categories) {
			if(category.isShowInPromoted()) {
				promotedCategories.add(category);
			}
		}
	}

	public final void requestCategories() {
		LocationCategoryRequest req = new LocationCategoryRequest();
		boolean requestSent;
		// When offline, it shows a message, posts a CategoriesLoadedEvent(0) and sets the empty
		// view state instead of queueing the request.
		if(!com.bumptech.glide.e.isOnline(req.app)) {
			LunamasUtils.showMessage(R.string.no_internet, 300);
			requestSent = false;
			com.bumptech.glide.e.post(new CategoriesLoadedEvent(0));
		} else {
			SwaApp.instance.lunaMasClient.getRequestQueue().add(req);
			requestSent = true;
		}
		if(requestSent) {
			// Replaces any earlier timeout so only the newest request's 3000 ms callback is
			// pending.
			if (handler != null) handler.removeCallbacksAndMessages(null);
			handler = null;
			handler = new Handler();
			handler.postDelayed(new androidx.activity.e(this, 19), 3000L);
		} else {
			binding.emptyView.setState(400);
		}
	}

	@com.squareup.otto.Subscribe
	public void onLocationsCategoryPopulaterFinishedEvent(final CategoriesLoadedEvent event) {
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = null;
		binding.refreshLayout.setRefreshing(false);
		binding.emptyView.setState(400);
		// On success, it replaces every stored category with the result in one transaction. It
		// then re-reads promoted ones from storage where show_in_promoted equals 1, and records
		// the update time under the same key used for the cache strategy.
		if(event.success) {
			categories = event.categories;
			com.orm.SugarRecord.deleteAll(LocationCategoryItem.class);
			com.orm.SugarRecord.saveInTx(categories);

			final com.orm.query.Select query = new com.orm.query.Select(LocationCategoryItem.class);
			final com.orm.query.Condition condition = new com.orm.query.Condition("show_in_promoted");
			condition.eq(1);
			query.where(new com.orm.query.Condition[] { condition });
			promotedCategories = query.list();

			com.bumptech.glide.g.setLastUpdate(300, System.currentTimeMillis());
			LunamasUtils.hideProgress();
		}
		// Runs on failure too, redrawing the grid from the lists already held.
		showCategories();
	}

	/**
	 * Use categories and promoted categories to show content in grid
	 */
	public final void showCategories() {

		final ArrayList<IdLabelPair> items = new ArrayList<>();

		// Moves each promoted category to the front in promoted order. With categories [A, B, C]
		// and promoted [C], removing and reinserting at index 0 gives [C, A, B].
		int anzahl = promotedCategories.size();
		if(anzahl > 0) {
			items.add(new IdLabelPair(0, "Aktuell"));
			for(int i = 0; i < promotedCategories.size(); i++) {
				categories.remove(promotedCategories.get(i));
				categories.add(i, promotedCategories.get(i));
			}
		}

		// The second header's id is the count of promoted items, so it sits just after them; with
		// none, it is the only header, at id 0.
		items.add(new IdLabelPair(anzahl, "Weitere Kategorien"));

		CountryChooserAdapter categoryAdapter = new CountryChooserAdapter(2, categories);

		final SeparatedListAdapter separatedlistadapter = new SeparatedListAdapter(getActivity(), binding.recyclerView, categoryAdapter);
		final IdLabelPair[] sections = items.toArray(new IdLabelPair[items.size()]);
		final SparseArray sectionMap = separatedlistadapter.sections;
		sectionMap.clear();
		Arrays.sort(sections, new androidx.constraintlayout.core.f(separatedlistadapter, 1));
		// every header placed before a section shifts its items by one position
		int offset = 0;
		for(IdLabelPair section : sections) {
			// Turns item indices into adapter positions. With 2 promoted, ids 0 and 2 become
			// positions 0 and 3, giving Aktuell, P1, P2, Weitere Kategorien, and then the rest.
			section.position = section.id + offset;
			sectionMap.append(section.position, section);
			offset++;
		}
		separatedlistadapter.notifyDataSetChanged();
		binding.recyclerView.setAdapter(separatedlistadapter);
		// Applied after the new adapter is set, so the restored scroll position refers to the
		// rebuilt items.
		if(savedLayoutState != null) {
			binding.recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
		}

		binding.recyclerView.setEmptyView(binding.emptyView);

		binding.refreshLayout.setColorSchemeResources(R.color.swa_color_primary, R.color.swa_color_primary_dark, R.color.swa_text);
		// Pull-to-refresh goes through refreshCategories, which scrolls to the top, shows the
		// spinner and sends a new request.
		binding.refreshLayout.setOnRefreshListener(() -> {
			refreshCategories();
		});

	}

	@com.squareup.otto.Subscribe
	public void onLocationCategoryEmptyViewReloadEvent(final LocationPlaceholderEvent event) {
		loadCategories();
	}
}
