/*
 * Shows events as a pager of day pages covering five weeks, with a day bar, a pull-to-refresh
 * layout, an empty view and a side menu that holds a list of event sources for filtering.
 * onCreateView checks that each required child view exists, builds the day labels and hands them
 * to the day bar. onResume wires the pager, the refresh listener and the filter adapter, then
 * calls loadEvents, which reads from the local database and, depending on g.cacheStrategy, calls
 * requestEvents to queue a network request and arm a three-second delayed callback. The @Subscribe
 * handlers cancel that callback, replace eventCount and events, and push them into the pager and
 * filter adapters. The fragment is registered with e in onCreateView or onResume and unregistered
 * in onPause, and binding is null between onDestroyView and the next onCreateView.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.x;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.model.t;
import com.orm.SugarRecord;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.adapter.CountryChooserAdapter;
import de.zenletor.smartcity.components.events.adapter.EventDayPagerAdapter;
import de.zenletor.smartcity.components.events.dialogs.EventsSearchDialog;
import de.zenletor.smartcity.components.events.ottoevents.RefreshEvent;
import de.zenletor.smartcity.components.events.ottoevents.EventsResultEvent;
import de.zenletor.smartcity.components.events.ottoevents.FilterEvent;
import de.zenletor.smartcity.components.events.ottoevents.ShowEventsEvent;
import de.zenletor.smartcity.components.events.requests.EventRequest;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.events.sugaritem.EventSourceExtItem;
import de.zenletor.smartcity.components.events.uielements.EventEmptyViewPager;
import de.zenletor.smartcity.components.events.uielements.EventListEmptyView;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.DaysMenuBar;
import de.zenletor.smartcity.uielements.Label;
import de.zenletor.smartcity.uielements.SideMenu;
import de.swacity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EventsListFragment extends Fragment {

	/**
	 * Labels in dd.MM.yyyy form, 35 of them after onCreateView; shared with the day bar and the
	 * pager adapter, and used to turn a selected label into a page index.
	 */
	public ArrayList<String> dayList = new ArrayList<>();
	/**
	 * Set either from the database count in loadEvents or from the result size in
	 * onEventsPopulaterFinished, then passed to the pager adapter as its start position.
	 */
	public int eventCount;
	/**
	 * Holds the views found in onCreateView; the code below reads them back by casting c, d_2, e,
	 * f and g_2 to the day bar, empty view, refresh layout, side menu and pager.
	 */
	public x binding;

	/**
	 * Event source items behind the filter list; replaced by loadEvents and by successful results,
	 * and marked selected in onEmptyItemClearFilterEvent.
	 */
	public List<EventSourceExtItem> events = new ArrayList<>();

	public CountryChooserAdapter filterAdapter;
	/**
	 * Tracks whether this fragment is currently registered with e; each register and unregister
	 * call in this class is guarded by it, so neither runs twice in a row.
	 */
	public boolean registered = false;

	/**
	 * Label of the selected day; set to today in onResume when still null and updated by
	 * onDaySelectedEvent, so the choice outlives a pause.
	 */
	public String selectedDate = null;

	public static final int STATE_IDLE = 0;
	/**
	 * Runs the delayed callback armed by requestEvents; it is cancelled and dropped in onPause,
	 * before each new request and when results arrive.
	 */
	public Handler refreshHandler;
	public boolean restored = false;
	public EventDayPagerAdapter pagerAdapter;
	public int dayIndex;
	private PageChangeListener pageChangeListener;

	/**
	 * Does nothing until onCreateOptionsMenu has stored the menu and the filter item has an action
	 * view; after that it sets the bubble visibility and attaches the click listener again, so it
	 * can be called repeatedly from onResume and the filter handlers.
	 */
	public final void updateFilterBadge() {
		if (optionsMenu != null && optionsMenu.findItem(R.id.action_events_filter) != null) {
			View action_layout = optionsMenu.findItem(R.id.action_events_filter).getActionView();
			if (action_layout != null) {
				View filter_bubble = action_layout.findViewById(R.id.filter_bubble);
				// The filter bubble shows only while the list from g.hiddenEventSources() is non-empty.
				boolean canUpdateBubble = com.bumptech.glide.g.hiddenEventSources().size() != 0 ? true : false;
				if(canUpdateBubble)
					filter_bubble.setVisibility(View.VISIBLE);
				else
					filter_bubble.setVisibility(View.GONE);
				action_layout.setOnClickListener(new androidx.appcompat.app.b(this, 11));
			}
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater i) {
		// Stored before the badge update, which reads this field.
		optionsMenu = menu;
		i.inflate(R.menu.menu_events, menu);
		updateFilterBadge();
	}

	public Menu optionsMenu;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_events_list, container, false);
		// missingId always names the view being looked up, so the exception at the end reports the
		// first one that is absent.
		int missingId = R.id.events_days_menu_bar;
		DaysMenuBar daysMenuBar = (DaysMenuBar) LunamasUtils.findChildViewById(v, R.id.events_days_menu_bar);
		if (daysMenuBar != null) {
			missingId = R.id.events_empty_view;
			EventListEmptyView emptyView = (EventListEmptyView) LunamasUtils.findChildViewById(v,
					R.id.events_empty_view);
			if (emptyView != null) {
				missingId = R.id.events_ptr;
				SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) LunamasUtils.findChildViewById(v,
						R.id.events_ptr);
				if (refreshLayout != null) {
					missingId = R.id.events_side_menu;
					SideMenu sideMenu = (SideMenu) LunamasUtils.findChildViewById(v, R.id.events_side_menu);
					if (sideMenu != null) {
						missingId = R.id.events_viewpager;
						EventEmptyViewPager viewPager = (EventEmptyViewPager) LunamasUtils.findChildViewById(v,
								R.id.events_viewpager);
						if (viewPager != null) {
							LinearLayout root = (LinearLayout) v;
							binding = new x(root, daysMenuBar, emptyView, refreshLayout, sideMenu, viewPager, 2);
							// The instance survives configuration changes, so fields such as
							// selectedDate, pagerAdapter and registered keep their values while
							// the view is rebuilt.
							setRetainInstance(true);
							// The flag keeps registration balanced with the removal in onPause when the
							// view is created again.
							if (!registered) {
								com.bumptech.glide.e.register(this);
								registered = true;
							}
							com.bumptech.glide.f.showFab();
							// Moves the calendar to Monday of the current week, with weeks counted
							// from Monday; on a Thursday, for example, the 35 labels run from that
							// week's Monday to the Sunday four weeks later.
							Calendar cal = Calendar.getInstance();
							cal.setFirstDayOfWeek(Calendar.MONDAY);
							cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
							// Same pattern and locale as selectedDate in onResume, so dayList.indexOf
							// finds the label of a selected day.
							DateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
							dayList = new ArrayList<>();
							// Five weeks of days, starting with the first day of the current week
							for (int week = 0; week < 5; week++) {
								for (int day = 0; day < 7; day++) {
									dayList.add(format.format(cal.getTime()));
									cal.add(Calendar.DAY_OF_WEEK, 1);
								}
							}
							((DaysMenuBar) binding.c).setAllDaysList(dayList);
							getString(R.string.piwik_screen_event_index);
							getString(R.string.piwik_screen_event_index_title);
							return root;
						}
					}
				}
			}
		}
		// Reached when any lookup above returned null.
		String message = "Missing required view with ID: ".concat(v.getResources().getResourceName(missingId));
		throw new NullPointerException(message);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Only the views are dropped here; the retained instance and its data stay.
		binding = null;
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_events_search) {
			getString(R.string.piwik_screen_event_search);
			getString(R.string.piwik_screen_event_search_title);
			EventsSearchDialog seDialog = new EventsSearchDialog(getActivity());
			seDialog.show();
		}
		if (item.getItemId() == R.id.action_events_filter) {
		}
		// Returning false lets the item's normal handling continue.
		return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Covers a resume after onPause with no new view, where onCreateView does not run again.
		if (!registered) {
			com.bumptech.glide.e.register(this);
			registered = true;
		}
		com.bumptech.glide.e.post(new DateSelectedEvent(getString(R.string.toolbar_title_events), true));
		((EventEmptyViewPager) binding.g_2).setOffscreenPageLimit(1);
		// Runs before the adapter is created, so on the first resume the adapter starts with the
		// eventCount that loadEvents has just set.
		loadEvents();
		// The adapter is created once per retained instance and is attached again to each new
		// pager.
		if(pagerAdapter == null){
			pagerAdapter = new EventDayPagerAdapter(getChildFragmentManager(), dayList, eventCount);
		}
		((EventEmptyViewPager) binding.g_2).setAdapter(pagerAdapter);
		((EventEmptyViewPager) binding.g_2).setEmptyView((EventListEmptyView) binding.d_2);
		// Removes the previous listener so repeated resumes do not stack listeners on the pager.
		if (pageChangeListener != null) {
			((EventEmptyViewPager) binding.g_2).removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = new PageChangeListener(this, 0);
		((EventEmptyViewPager) binding.g_2).addOnPageChangeListener(pageChangeListener);

		((SwipeRefreshLayout) binding.e)
				.setColorSchemeResources(R.color.swa_color_primary, R.color.swa_color_primary_dark, R.color.swa_text);
		((SwipeRefreshLayout) binding.e).setOnRefreshListener(new t(this, 10));

		// Uses the same pattern and locale as the day labels, so the Label posted next matches an
		// entry of dayList when onDaySelectedEvent looks it up.
		if (selectedDate == null) {
			Calendar cal = Calendar.getInstance();
			selectedDate = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(cal.getTime());
		}
		com.bumptech.glide.e.post(new Label(selectedDate));
		SwipeRefreshLayout mRefreshLayout = (SwipeRefreshLayout) binding.e;
		if (mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
		((SideMenu) binding.f).setTitle(R.string.events_filter_title);
		// A new filter adapter over the current events is built on each resume.
		filterAdapter = new CountryChooserAdapter(events, 1);
		((SideMenu) binding.f).getRecyclerView().setAdapter(filterAdapter);

		updateFilterBadge();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Paired with the registration in onCreateView and onResume.
		if (registered) {
			com.bumptech.glide.e.unregister(this);
			registered = false;
		}
		// Cancels the pending delayed callback so it cannot run while the fragment is paused.
		if(refreshHandler != null)
			refreshHandler.removeCallbacksAndMessages(null);
		refreshHandler = null;
		LunamasUtils.dismissErrorMessage();
		((SwipeRefreshLayout) binding.e).setRefreshing(false);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onCreateOptionsMenu to be called at all.
		setHasOptionsMenu(true);
	}

	/**
	 * Reads events from the local database and requests new ones depending on the stored state.
	 */
	public final void loadEvents() {
		((EventListEmptyView) binding.d_2).setState(300);
		// The strategy picks the branch: NONE reads only local data, SOFT_RELOAD reads local data
		// and also requests fresh data, HARD_RELOAD only requests, and any other value leaves just
		// the empty view state set.
		int state = com.bumptech.glide.g.cacheStrategy(200);
		switch (state) {
			case com.bumptech.glide.g.NONE: {
				((SwipeRefreshLayout) binding.e).setRefreshing(true);
				com.orm.query.Select select = new com.orm.query.Select(EventItem.class);
				com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
				com.orm.query.Condition updateTime = new com.orm.query.Condition("update_time");
				// Counts only EventItem rows whose update_time equals g.lastUpdate(200), so rows
				// stored by an earlier update are not counted.
				updateTime.eq(com.bumptech.glide.g.lastUpdate(200));
				conditions[0] = updateTime;
				select.where(conditions);
				eventCount = (int) select.count();
				ArrayList<Long> filterIds = new ArrayList<>();
				String[] whereArgs = new String[filterIds.size()];
				for (int i = 0; i < filterIds.size(); i++) {
					whereArgs[i] = filterIds.get(i).toString();
				}
				// Loads the source items for the filter list, ordered by the weight column.
				events = SugarRecord.find(EventSourceExtItem.class, "", whereArgs, "", "weight", "");
				break;
			}
			case com.bumptech.glide.g.SOFT_RELOAD: {
				((SwipeRefreshLayout) binding.e).setRefreshing(true);
				com.orm.query.Select select = new com.orm.query.Select(EventItem.class);
				com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
				com.orm.query.Condition updateTime = new com.orm.query.Condition("update_time");
				updateTime.eq(com.bumptech.glide.g.lastUpdate(200));
				conditions[0] = updateTime;
				select.where(conditions);
				eventCount = (int) select.count();
				ArrayList<Long> filterIds = new ArrayList<>();
				String[] whereArgs = new String[filterIds.size()];
				for (int i = 0; i < filterIds.size(); i++) {
					whereArgs[i] = filterIds.get(i).toString();
				}
				events = SugarRecord.find(EventSourceExtItem.class, "", whereArgs, "", "weight", "");
				// Unlike NONE, this branch starts a network request after showing the local data.
				requestEvents();
				break;
			}
			case com.bumptech.glide.g.HARD_RELOAD:
				requestEvents();
				break;
			default:
				break;
		}

	}

	/**
	 * When offline, shows a message, posts EventsResultEvent(0) through e and sets the empty view
	 * to state 400; when online, adds an EventRequest to the client's request queue and restarts
	 * the three-second delayed callback.
	 */
	public final void requestEvents() {
		boolean sent = false;
		EventRequest request = new EventRequest();
		if (!com.bumptech.glide.e.isOnline(request.app)) {
			LunamasUtils.showMessage(R.string.no_internet, 300);
			com.bumptech.glide.e.post(new EventsResultEvent(0));
		} else {
			sent = true;
			SwaApp swaApp = SwaApp.instance;
			swaApp.lunaMasClient.getRequestQueue().add(request);
		}

		if (sent) {
			// Any earlier callback is cancelled first, so only the timer for the latest request
			// stays pending until onEventsPopulaterFinished cancels it.
			if(refreshHandler != null)
				refreshHandler.removeCallbacksAndMessages(null);
			refreshHandler = null;
			refreshHandler = new Handler();
			refreshHandler.postDelayed(new androidx.activity.e(this, 16), 3000L);
		} else {
			((EventListEmptyView) binding.d_2).setState(400);
		}
	}

	/**
	 * Marks every source selected and saves each one, passes null to setHiddenEventSources, then
	 * refreshes the filter list, the pager and the badge.
	 */
	@Subscribe public void onEmptyItemClearFilterEvent(ShowEventsEvent e) {
		for (EventSourceExtItem s : events) {
			s.setSelected(true);
			s.save();
		}
		com.bumptech.glide.g.setHiddenEventSources(null);
		filterAdapter.setItems(events);
		((EventEmptyViewPager) binding.g_2).getAdapter().notifyDataSetChanged();
		updateFilterBadge();
	}

	/**
	 * Cancels the pending timer and stops refreshing first; events and eventCount are replaced
	 * only when e.success is set, and otherwise the previous data is shown again. For example, 12
	 * results give the pager a start position of 12.
	 */
	@Subscribe public void onEventsPopulaterFinished(EventsResultEvent e) {
		if(refreshHandler != null)
			refreshHandler.removeCallbacksAndMessages(null);
		refreshHandler = null;
		((SwipeRefreshLayout) binding.e).setRefreshing(false);
		((EventListEmptyView) binding.d_2).setState(400);
		if (e.success) {
			eventCount = e.events.size();
			events = e.sourceItems;
			LunamasUtils.dismissErrorMessage();
		}
		if (binding != null) {
			if (pagerAdapter != null) {
				pagerAdapter.pageDays = dayList;
				pagerAdapter.startPosition = eventCount;
				pagerAdapter.notifyDataSetChanged();
			}
			if (filterAdapter != null) {
				filterAdapter.setItems(events);
			}
			((SwipeRefreshLayout) binding.e).setRefreshing(false);
			((EventListEmptyView) binding.d_2).setState(400);
		}
	}

	/**
	 * Finds the page by the label's position in dayList and moves the pager there with animation;
	 * a label matches only when it uses the dd.MM.yyyy form of dayList.
	 */
	@Subscribe public void onDaySelectedEvent(Label e) {
		if (e != null && e.label != null && dayList != null && binding != null && binding.g_2 != null) {
			int index = dayList.indexOf(e.label);
			((EventEmptyViewPager) binding.g_2).setCurrentItem(index, true);
			selectedDate = e.label;
		}
	}

	/**
	 * Runs the whole loadEvents path again, including the strategy check.
	 */
	@Subscribe public void onEmptyItemReloadEvent(RefreshEvent e) {
		loadEvents();
	}

	/**
	 * Only the badge is refreshed here; EventsPageFragment handles FilterEvent by filtering its
	 * own list again.
	 */
	@Subscribe public void onEventFilterChanged(FilterEvent e) {
		updateFilterBadge();
	}
}
