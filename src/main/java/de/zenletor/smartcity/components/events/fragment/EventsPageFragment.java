/*
 * Shows the events of one day in a list, chosen by dayKey from the EVENT_PAGE_DAY argument.
 * onCreateView checks the required child views, computes an evening-end time and a midday time for
 * that day, loads that day's EventItem rows from the local database, and attaches the adapter and
 * the empty view. On the first creation of today's page it scrolls past events that have already
 * started. The two buttons scroll the list through PageScrollClickListener, and the @Subscribe
 * handlers run the adapter filter again or change the empty view state. onCreate must set dayKey
 * before onCreateView parses it.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.m;

import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.dateparser.DateParser;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.components.events.adapter.EventNewsAdapter;
import de.zenletor.smartcity.components.events.ottoevents.ConnectionEvent;
import de.zenletor.smartcity.components.events.ottoevents.FilterEvent;
import de.zenletor.smartcity.components.events.ottoevents.SourcesChangedEvent;
import de.zenletor.smartcity.components.events.ottoevents.ShowEventsEvent;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.events.uielements.EventPageEmptyView;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;
import de.swacity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventsPageFragment extends Fragment {

    public static final int STATE_DEFAULT = 0;
    /**
     * Read back by casting: text to the list, attachment to the empty view, and subject and
     * recipients to the two buttons.
     */
    public MailComposer binding;
    /**
     * Date key taken from the arguments; it is parsed by DateParser and matched against the
     * date_string column.
     */
    public String dayKey;
    /**
     * Kept across view recreations, because it is built only on the first onCreateView.
     */
    public EventNewsAdapter eventAdapter;

    /**
     * Set in onCreateView to dayKey's date with the hour set to 12.
     */
    public final Calendar middayTime = Calendar.getInstance();
    /**
     * Set in onCreateView to dayKey's date at hour 17, minute 59; PageScrollClickListener counts
     * the events that start before it.
     */
    public final Calendar eveningEndTime = Calendar.getInstance();

    public LinearLayoutManager layoutManager;
    public List<EventItem> events = new ArrayList<>();

    /**
     * Limits the scroll to today's upcoming events to the first onCreateView of this instance.
     */
    public boolean initialized = false;

    public EventsPageFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_page, container, false);
        // missingId names the view being looked up, so the exception at the end reports the first
        // one that is absent.
        int missingId = R.id.event_list_button_evening;
        LinearLayout eveningButton = (LinearLayout) LunamasUtils.findChildViewById(v, R.id.event_list_button_evening);
        if (eveningButton != null) {
            missingId = R.id.event_list_button_morning;
            LinearLayout morningButton = (LinearLayout) LunamasUtils.findChildViewById(v,
                    R.id.event_list_button_morning);
            if (morningButton != null) {
                missingId = R.id.event_page_recyclerview;
                EmptyRecyclerView recyclerView = (EmptyRecyclerView) LunamasUtils.findChildViewById(v,
                        R.id.event_page_recyclerview);
                if (recyclerView != null) {
                    missingId = R.id.events_page_empty_view;
                    EventPageEmptyView emptyView = (EventPageEmptyView) LunamasUtils.findChildViewById(v,
                            R.id.events_page_empty_view);
                    if (emptyView != null) {
                        RelativeLayout root = (RelativeLayout) v;
                        binding = new MailComposer(root, eveningButton, morningButton, recyclerView, emptyView, 1);
                        Calendar originCalendar;
                        getActivity();
                        // The same manager is kept in layoutManager for the scroll to the first
                        // upcoming event further down.
                        LinearLayoutManager mStickyLayoutManager = layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        ((EmptyRecyclerView) binding.text).setLayoutManager(mStickyLayoutManager);

                        ((EmptyRecyclerView) binding.text).setNestedScrollingEnabled(true);
                        // originCalendar is null when dayKey cannot be parsed; the base time then
                        // stays at -1 ms before the hour is set.
                        originCalendar = (Calendar) DateParser.parseDate(dayKey).originCalendar;
                        long m = -1;
                        if (originCalendar == null) {
                            Log.e("DateParser", "Error while parsing to timestamp: originCalendar is null");
                        } else {
                            m = originCalendar.getTimeInMillis();
                        }
                        (middayTime)
                                .setTimeInMillis(m);
                        middayTime.set(Calendar.HOUR_OF_DAY, 12);

                        long n = -1;
                        originCalendar = (Calendar) DateParser.parseDate(dayKey).originCalendar;
                        if (originCalendar == null) {
                            Log.e("DateParser", "Error while parsing to timestamp: originCalendar is null");
                        } else {
                            n = originCalendar.getTimeInMillis();
                        }
                        eveningEndTime.setTimeInMillis(n);
                        eveningEndTime.set(Calendar.HOUR_OF_DAY, 17);
                        eveningEndTime.set(Calendar.MINUTE, 59);

                        ((EmptyRecyclerView) binding.text).addOnScrollListener(new m(this, 1));

                        // Two conditions, date_string equal to dayKey and update_time equal to
                        // g.lastUpdate(200), the same update_time value EventsListFragment counts with.
                        com.orm.query.Select select = new com.orm.query.Select(EventItem.class);
                        com.orm.query.Condition[] dayConditions = new com.orm.query.Condition[1];
                        com.orm.query.Condition dateString = new com.orm.query.Condition("date_string");
                        dateString.eq(dayKey);
                        dayConditions[0] = dateString;
                        select.where(dayConditions);
                        com.orm.query.Condition[] timeConditions = new com.orm.query.Condition[1];
                        com.orm.query.Condition updateTime = new com.orm.query.Condition("update_time");
                        updateTime.eq(com.bumptech.glide.g.lastUpdate(200));
                        timeConditions[0] = updateTime;
                        select.where(timeConditions);
                        events = select.list();
                        // Only the first view gets a new adapter; later views reuse the adapter
                        // built here.
                        if (eventAdapter == null) {
                            eventAdapter = new EventNewsAdapter(0, events);
                            // An empty filter string runs the adapter's filter once on the list;
                            // the FilterEvent and ShowEventsEvent handlers do the same to refresh
                            // it.
                            eventAdapter.getFilter().filter("");
                        }
                        ((EmptyRecyclerView) binding.text).setAdapter(eventAdapter);

                        ((EventPageEmptyView) binding.attachment).setState(100);
                        ((EmptyRecyclerView) binding.text).setEmptyView((EventPageEmptyView) binding.attachment);
                        ((EmptyRecyclerView) binding.text).scheduleLayoutAnimation();

                        if (!initialized) {

                            originCalendar = (Calendar) DateParser.parseDate(dayKey).originCalendar;
                            Date d;
                            if (originCalendar == null) {
                                Log.e("DateParser", "Error while parsing to Date: originCalendar is null");
                                d = null;
                            } else {
                                d = originCalendar.getTime();
                            }
                            // Only for today's page: counts the events that started before now and
                            // scrolls to that position with a 40 px offset. For example, with 3 of
                            // 8 events already started, the list lands on the fourth item.
                            if (d != null && DateUtils.isToday(d.getTime())) {

                                int countEventsUntilEvening1 = 0;

                                for (EventItem item : events) {
                                    if (item.getStartAt() < System.currentTimeMillis())
                                        countEventsUntilEvening1++;
                                }

                                String toString = getString(R.string.toolbar_title_events);
                                com.bumptech.glide.e.post(new DateSelectedEvent(toString, true));
                                // Jump to the first event that has not started yet
                                layoutManager.scrollToPositionWithOffset(countEventsUntilEvening1, 40);
                            }
                            initialized = true;
                        }

                        ((LinearLayout) binding.subject).setOnClickListener(new PageScrollClickListener(this, 0));
                        ((LinearLayout) binding.recipients).setOnClickListener(new PageScrollClickListener(this, 1));
                        return root;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(v.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered here and again in onResume, and removed in onPause.
        com.bumptech.glide.e.register(this);
        // dayKey stays null when the fragment has no arguments.
        Bundle args = this.getArguments();
        if (args != null)
            dayKey = args.getString("EVENT_PAGE_DAY", null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.bumptech.glide.e.unregister(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.bumptech.glide.e.register(this);
    }

    @Subscribe
    public void onEventFilterChanged(FilterEvent e) {
        // Runs the adapter filter again with an empty string so the list reflects the changed
        // filter.
        eventAdapter.getFilter().filter("");
    }

    @Subscribe
    public void onEmptyItemClearFilterEvent(ShowEventsEvent e) {
        ((EventPageEmptyView) binding.attachment).setState(100);
        // Puts the empty view back to state 100, the state set in onCreateView, before filtering
        // again.
        eventAdapter.getFilter().filter("");
    }

    @Subscribe
    public void onEmptyShowFilterEvent(ConnectionEvent e) {
        ((EventPageEmptyView) binding.attachment).setState(200);
    }

    @Subscribe
    public void onScrollToTopEvent(SourcesChangedEvent e) {
        // The event can arrive while there is no view, since binding is cleared in onDestroyView.
        if (binding != null && binding.text != null)
            ((EmptyRecyclerView)binding.text).scrollToPosition(0);
    }
}
