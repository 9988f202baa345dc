/*
 * Forwards ViewPager page callbacks to one of three targets chosen by kind: 0 an
 * EventsListFragment, 1 a LocationDetailImageViewpager, any other value a DaysMenuBar. For the
 * fragment and the bar, onPageScrollStateChanged stores the previous scroll state in a field on
 * the target. A change from dragging (1) to settling (2) sets a flag, and the return to idle (2 to
 * 0) clears it. onPageSelected, and for the bar the idle transition, act only while that flag is
 * set. Scroll offsets are ignored.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zenletor.smartcity.components.locations.uielements.LocationDetailImageViewpager;
import de.zenletor.smartcity.uielements.DaysMenuBar;
import de.zenletor.smartcity.uielements.Label;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class PageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    /**
     * Selects the branch in each callback. The target is cast to the type of that branch, so a
     * mismatched pair throws ClassCastException on the first callback.
     */
    public final int kind;
    public final Object target;

    public PageChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // scroll state: 0 = idle, 1 = dragging, 2 = settling
    @Override
    public final void onPageScrollStateChanged(int state) {
        Object target = this.target;
        switch (kind) {
            case 0:
                EventsListFragment fragment = (EventsListFragment) target;
                ((SwipeRefreshLayout) fragment.binding.e).setEnabled(state == 0);
                // dayIndex holds the previous scroll state here. restored becomes true only on a
                // drag that turns into settling, and false once settling ends in idle.
                if (fragment.dayIndex == 1 && state == 2) {
                    fragment.restored = true;
                } else if (fragment.dayIndex == 2 && state == 0) {
                    fragment.restored = false;
                }
                fragment.dayIndex = state;
                break;

            case 1:

                break;

            default:
                DaysMenuBar bar = (DaysMenuBar) target;
                // firstDayOffset holds the previous scroll state. pageLoaded marks a drag that
                // turned into settling, and it is cleared again when settling reaches idle.
                if (bar.firstDayOffset == 1 && state == 2) {
                    bar.pageLoaded = true;
                }
                if (bar.firstDayOffset == 2 && state == 0) {
                    if (bar.pageLoaded) {
                        // allDays is indexed week by week with seven entries per week. For
                        // example, weekCount 2 and selectedDayIndex 3 read entry 17.
                        String selectedDayString = (String) bar.allDays.get(bar.selectedDayIndex + bar.weekCount * 7);
                        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
                        Date selectedDate = new Date();

                        try {
                            selectedDate = simpleDateFormatter.parse(selectedDayString);
                        } catch (ParseException error) {
                            Log.e("DaysMenuBar", "error: " + error);
                        }

                        // days in the past fall back to today
                        if (selectedDate != null && selectedDate.before(new Date())) {
                            Calendar currentDate = Calendar.getInstance();
                            selectedDayString = simpleDateFormatter.format(currentDate.getTime());
                        }

                        com.bumptech.glide.e.post(new Label(selectedDayString));
                    }
                    bar.pageLoaded = false;
                }
                bar.firstDayOffset = state;
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        Object target = this.target;
        switch (kind) {
            case 0:
                EventsListFragment fragment = (EventsListFragment) target;
                // A label is posted for the new page only after a drag that turned into settling,
                // so pages selected without that sequence post nothing.
                if (fragment.restored) {
                    com.bumptech.glide.e.post(new Label((String) fragment.dayList.get(position)));
                }
                break;

            case 1:
                LocationDetailImageViewpager viewpager = (LocationDetailImageViewpager) target;
                if (viewpager.selectedPosition != position) {
                    viewpager.selectedPosition = position;
                }
                break;

            default:
                Log.e("TEST", "onPageSelected");
                DaysMenuBar bar = (DaysMenuBar) target;
                // weekCount follows the selected page only during a drag-started change. The idle
                // transition then uses it to pick the day from allDays.
                if (bar.pageLoaded) {
                    bar.weekCount = position;
                }
                break;
        }

    }
}
