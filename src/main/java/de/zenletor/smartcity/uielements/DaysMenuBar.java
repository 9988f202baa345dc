/*
 * Shows a month label above a pager of day pages and moves that pager when a Label event arrives.
 * The constructor stores the context, registers with e and inflates the layout, which fills
 * binding. setAllDaysList has to run after that to give the pager its adapter and page change
 * listener. onDaySelectedEvent splits a day's position in allDays into a page of seven days and a
 * position within that page, then posts HighlightDayEvent and updates the month label;
 * onDetachedFromWindow ends the registration with e.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.d;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.e;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.events.fragment.PageChangeListener;
import de.zenletor.smartcity.components.locations.uielements.LocationPagerAdapter;
import de.swacity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DaysMenuBar extends LinearLayout  {
    /**
     * Holds day strings in the dd.MM.yyyy form that onDaySelectedEvent parses; their order defines
     * the paging, at seven entries per page.
     */
    public List allDays = new ArrayList<>();

    public DaysMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before inflateLayout, which inflates through this.context rather than through its
        // parameter.
        this.context = context;
        e.register(this);
        inflateLayout(context, attrs);

    }


    public void setAllDaysList(List<String> allDaysList) {
        allDays = allDaysList;
        // Each call installs a new adapter and sets an offscreen limit of 7, which keeps up to
        // seven pages on each side of the current one alive.
        LocationPagerAdapter locationPagerAdapter = new LocationPagerAdapter(this, 1);
        ((ViewPager) binding.h_2).setAdapter(locationPagerAdapter);

        ((ViewPager) binding.h_2).setOffscreenPageLimit(7);
        ((ViewPager) binding.h_2).addOnPageChangeListener(new PageChangeListener(this, 2));


    }

    public boolean pageLoaded = false;

    @Subscribe
    public void onDaySelectedEvent(Label daySelectedEvent) {
        if (daySelectedEvent == null || daySelectedEvent.label == null) {
            return;
        }
        if (allDays == null || binding == null|| ((ViewPager) binding.h_2) == null) {

            return;
        }
        // indexOf compares with equals, so the label has to match an entry exactly; a label that
        // is not in the list gives -1.
        int allDayindex = allDays.indexOf(daySelectedEvent.label);
        int pageIndex = 0;
        // Example: index 9 gives page 9 / 7 = 1 and selectedDayIndex 9 % 7 = 2. Index 3 stays on
        // page 0 with selectedDayIndex 3. A missing label gives page -1 / 7 = 0 and
        // selectedDayIndex -1.
        if (allDayindex != 0) {
            pageIndex = allDayindex / 7;
        }
        this.selectedDayIndex = allDayindex;
        if (pageIndex != 0) {
            this.selectedDayIndex = allDayindex % 7;
        }
        ((ViewPager) binding.h_2).setCurrentItem(pageIndex, true);
        // HighlightDayEvent is posted only after selectedDayIndex and the pager position have been
        // set.
        e.post(new HighlightDayEvent());
        Calendar cal = Calendar.getInstance();

        // The label is parsed as day.month.year, and the short German month name has its dots
        // removed before it is displayed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        try {
            cal.setTime(simpleDateFormat.parse(daySelectedEvent.label));
            String displayMonth = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.GERMANY).replaceAll("\\.", "");
            if ((SwaTextview) binding.g_2 != null) {
                ((SwaTextview) binding.g_2).setText(displayMonth);
            }

        } catch (ParseException e) {
            // A label that does not parse leaves the month text unchanged; the pager move and the
            // highlight event have already happened by then.
            e.printStackTrace();
        }

    }

    /**
     * Position of the selected day within its seven-day page, or -1 after a label that was not
     * found in allDays.
     */
    public int selectedDayIndex = 0;
    public int firstDayOffset;
    public int weekCount;
    public d binding;
    public Context context;
    @Override public final void onDetachedFromWindow() {
        // e.unregister is called here as the counterpart of e.register in the constructor, before the view is
        // detached.
        e.unregister(this);
        super.onDetachedFromWindow();
    }

    public void inflateLayout(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.days_menu_bar, this, false);
        addView(view);

        // Look up all required child views; the id of the first missing one is reported
        int missingViewId = R.id.days_menu_bar_month;
        SwaTextview monthView = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.days_menu_bar_month);
        if (monthView != null) {
            missingViewId = R.id.days_menu_bar_viewpager;
            ViewPager viewPager = (ViewPager) LunamasUtils.findChildViewById(view, R.id.days_menu_bar_viewpager);
            if (viewPager != null) {
                binding = new d((LinearLayout) view, monthView, viewPager, 17, 0);
                return;
            }
        }
        // Reached only when a lookup returned null; missingViewId then names the first view that
        // is missing.
        String resourceName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

}
