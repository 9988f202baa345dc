package de.zenletor.smartcity.components.events.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.r;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.a0;
import androidx.recyclerview.widget.m;

import com.squareup.otto.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.dateparser.DateParser;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.components.events.adapter.EventNewsAdapter;
import de.zenletor.smartcity.components.events.ottoevents.EmptyShowFilterEvent;
import de.zenletor.smartcity.components.events.ottoevents.FilterEvent;
import de.zenletor.smartcity.components.events.ottoevents.ScrollToTopEvent;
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

/**
 * A single day's events; the day comes from the "EVENT_PAGE_DAY" argument as dayKey.
 */
public class EventsPageFragment extends r {

    public static final int STATE_DEFAULT = 0;
    public MailComposer binding;
    public String dayKey;
    public EventNewsAdapter eventAdapter;

    public final Calendar middayTime = Calendar.getInstance();
    public final Calendar eveningEndTime = Calendar.getInstance();

    public LinearLayoutManager layoutManager;
    public List<EventItem> events = new ArrayList<>();

    public boolean initialized = false;

    public EventsPageFragment() {
    }

    @Override
    public final View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_page, container, false);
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
                        q();
                        LinearLayoutManager mStickyLayoutManager = layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);
                        ((EmptyRecyclerView) binding.text).setLayoutManager(mStickyLayoutManager);

                        ((EmptyRecyclerView) binding.text).setNestedScrollingEnabled(true);
                        // If parsing yields no calendar, m stays -1, and the page times are then
                        // built from that instant.
                        originCalendar = (Calendar) DateParser.parseDate(dayKey).originCalendar;
                        long m = -1;
                        if (originCalendar == null) {
                            Log.e("DateParser", "Error while parsing to timestamp: originCalendar is null");
                        } else {
                            m = originCalendar.getTimeInMillis();
                        }
                        (middayTime)
                                .setTimeInMillis(m);
                        // Only the hour is set; minutes and seconds keep the parsed values.
                        middayTime.set(Calendar.HOUR_OF_DAY, 12);

                        long n = -1;
                        originCalendar = (Calendar) DateParser.parseDate(dayKey).originCalendar;
                        if (originCalendar == null) {
                            Log.e("DateParser", "Error while parsing to timestamp: originCalendar is null");
                        } else {
                            n = originCalendar.getTimeInMillis();
                        }
                        eveningEndTime.setTimeInMillis(n);
                        // The evening threshold is 17:59 of the page day, seconds unchanged;
                        // PageScrollClickListener compares start times against it.
                        eveningEndTime.set(Calendar.HOUR_OF_DAY, 17);
                        eveningEndTime.set(Calendar.MINUTE, 59);

                        ((EmptyRecyclerView) binding.text).j(new m(this, 1));

                        // Two conditions, date_string equal to dayKey and update_time equal to
                        // g.j(200), the same update_time value EventsListFragment counts with.
                        com.orm.query.b select = new com.orm.query.b(EventItem.class);
                        androidx.activity.result.d[] dayConditions = new androidx.activity.result.d[1];
                        androidx.activity.result.d dateString = new androidx.activity.result.d("date_string");
                        dateString.i(dayKey);
                        dayConditions[0] = dateString;
                        select.q(dayConditions);
                        androidx.activity.result.d[] timeConditions = new androidx.activity.result.d[1];
                        androidx.activity.result.d updateTime = new androidx.activity.result.d("update_time");
                        updateTime.i(com.bumptech.glide.g.j(200));
                        timeConditions[0] = updateTime;
                        select.q(timeConditions);
                        events = select.m();
                        // The adapter is built only on the first view creation and reused by later
                        // views of this fragment.
                        if (eventAdapter == null) {
                            eventAdapter = new EventNewsAdapter(0, events);
                            // An empty filter string is applied once when the adapter is built.
                            eventAdapter.getFilter().filter("");
                        }
                        ((EmptyRecyclerView) binding.text).setAdapter(eventAdapter);

                        ((EventPageEmptyView) binding.attachment).setState(100);
                        ((EmptyRecyclerView) binding.text).setEmptyView((EventPageEmptyView) binding.attachment);
                        ((EmptyRecyclerView) binding.text).l0();

                        // The jump to the current time happens once per fragment instance, not on
                        // every view recreation.
                        if (!initialized) {

                            originCalendar = (Calendar) DateParser.parseDate(dayKey).originCalendar;
                            Date d;
                            if (originCalendar == null) {
                                Log.e("DateParser", "Error while parsing to Date: originCalendar is null");
                                d = null;
                            } else {
                                d = originCalendar.getTime();
                            }
                            // Only the page for today jumps to the current time.
                            if (DateUtils.isToday(d.getTime())) {

                                int countEventsUntilEvening1 = 0;

                                // Counts events already started; three of them put the first
                                // position at 3.
                                for (EventItem item : events) {
                                    if (item.getStartAt() < System.currentTimeMillis())
                                        countEventsUntilEvening1++;
                                }

                                String toString = z(R.string.toolbar_title_events);
                                com.bumptech.glide.e.N(new DateSelectedEvent(toString, true));
                                // Jump to the first event that has not started yet
                                layoutManager.x = countEventsUntilEvening1;
                                layoutManager.y = 40;
                                a0 savedState = layoutManager.z;
                                if(savedState != null){
                                    savedState.e = -1;
                                }
                                layoutManager.m0();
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
    public final void H(Bundle savedInstanceState) {
        super.H(savedInstanceState);
        j0(true);
        // Registered here and again in U, and removed in R.
        com.bumptech.glide.e.P(this);
        Bundle args = this.k_2;
        if (args != null)
            dayKey = args.getString("EVENT_PAGE_DAY", null);
    }

    @Override
    public final void R() {
        J = true;
        com.bumptech.glide.e.Z(this);
    }

    @Override
    public final void L() {
        super.L();
        binding = null;
    }

    @Override
    public final void U() {
        J = true;
        com.bumptech.glide.e.P(this);
    }

    @j
    public void onEventFilterChanged(FilterEvent e) {
        eventAdapter.getFilter().filter("");
    }

    @j
    public void onEmptyItemClearFilterEvent(ShowEventsEvent e) {
        ((EventPageEmptyView) binding.attachment).setState(100);
        eventAdapter.getFilter().filter("");
    }

    @j
    public void onEmptyShowFilterEvent(EmptyShowFilterEvent e) {
        ((EventPageEmptyView) binding.attachment).setState(200);
    }

    @j
    public void onScrollToTopEvent(ScrollToTopEvent e) {
        // The event can arrive while there is no view, since binding is cleared in L.
        if (binding != null && binding.text != null)
            ((EmptyRecyclerView)binding.text).h0(0);
    }
}
