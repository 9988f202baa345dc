/*
 * Shows a row of seven weekday labels and animates which one is highlighted. The constructor
 * inflates the week layout, resolves the colors and collects the labels from Monday to Sunday, so
 * index 0 is Monday and indices 5 and 6 are the weekend. When a HighlightDayEvent arrives, the
 * position of each entry in days is compared with the menu bar's selected index, and
 * animateDayHighlight runs once per day. The days list must be assigned before an event arrives,
 * must hold dd.MM.yyyy strings and must have no more than seven entries.
 */
package de.zenletor.smartcity.uielements;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

public final class DaysWeekView extends LinearLayout {
    public final int primaryColor;
    public final int whiteColor;
    public final int inactiveTextColor;
    public final int inactiveWeekendTextColor;
    public final int activeTextColor;
    /**
     * Filled in the constructor in fixed Monday-to-Sunday order. animateDayHighlight looks labels
     * up here by day number.
     */
    public final ArrayList dayViews = new ArrayList();
    /**
     * Holds one date string per day, read by DayColorUpdateListener and walked by
     * onHighlightDayEvent. It is not set in this class, so another caller must assign it.
     */
    public List days;
    public final DaysMenuBar menuBar;

    public DaysWeekView(DaysMenuBar menuBar, Context context) {
        super(context);
        this.menuBar = menuBar;
        View view = LayoutInflater.from(context).inflate(R.layout.days_menu_bar_week, this);
        this.primaryColor = ContextCompat.getColor(context, R.color.swa_color_primary);
        this.whiteColor = ContextCompat.getColor(context, android.R.color.white);
        this.inactiveTextColor = ContextCompat.getColor(context, R.color.swa_daysmenubar_inactive_text);
        ContextCompat.getColor(context, R.color.swa_daysmenubar_inactive_weekend_text);
        this.inactiveWeekendTextColor = ContextCompat.getColor(context, R.color.swa_daysmenubar_inactive_weekend_text);
        this.activeTextColor = ContextCompat.getColor(context, R.color.swa_daysmenubar_active_text);
        this.dayViews.add((SwaTextview) view.findViewById(R.id.days_menu_bar_mon));
        this.dayViews.add((SwaTextview) view.findViewById(R.id.days_menu_bar_tue));
        this.dayViews.add((SwaTextview) view.findViewById(R.id.days_menu_bar_wed));
        this.dayViews.add((SwaTextview) view.findViewById(R.id.days_menu_bar_thu));
        this.dayViews.add((SwaTextview) view.findViewById(R.id.days_menu_bar_fri));
        this.dayViews.add((SwaTextview) view.findViewById(R.id.days_menu_bar_sat));
        this.dayViews.add((SwaTextview) view.findViewById(R.id.days_menu_bar_sun));
        com.bumptech.glide.e.register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        // The counterpart of the register in the constructor: a week the pager has dropped gets
        // no more highlight events.
        com.bumptech.glide.e.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Starts two color animators on the label at dayNo. The first runs between primary and white
     * and feeds a listener built from this view and the label. The second runs the text color and
     * feeds DayColorUpdateListener, which also fades past days.
     */
    public final void animateDayHighlight(int dayNo, boolean highlight) {
        ValueAnimator animation;
        ValueAnimator animateTextColor;
        int duration;
        Object dayView = this.dayViews.get(dayNo);
        SwaTextview swaTextView = (SwaTextview) dayView;
        if (highlight) {
            animation = ValueAnimator.ofObject(new ArgbEvaluator(), this.primaryColor, this.whiteColor);
            animateTextColor = ValueAnimator.ofObject(new ArgbEvaluator(), this.inactiveTextColor, this.activeTextColor);
            duration = 200;
        } else {
            // Indices 5 and 6, Saturday and Sunday, end on the weekend text color. Indices 0 to 4
            // end on the normal inactive color.
            int lastIndex = 5;
            animation = ValueAnimator.ofObject(new ArgbEvaluator(), this.whiteColor, this.primaryColor);
            if (dayNo < lastIndex) {
                animateTextColor = ValueAnimator.ofObject(new ArgbEvaluator(), this.activeTextColor, this.inactiveTextColor);
            } else {
                animateTextColor = ValueAnimator.ofObject(new ArgbEvaluator(), this.activeTextColor, this.inactiveWeekendTextColor);
            }
            // A zero duration makes an unselected day jump straight to its end colors, so only the
            // newly selected day visibly animates over 200 ms.
            duration = 0;
        }

        animation.setDuration(duration);
        animation.addUpdateListener(new androidx.swiperefreshlayout.widget.c(1, this, swaTextView));
        animation.start();
        animateTextColor.setDuration(duration);
        DayColorUpdateListener animatorUpdateListener = new DayColorUpdateListener(this, swaTextView, dayNo);
        animateTextColor.addUpdateListener(animatorUpdateListener);
        animateTextColor.start();
    }

    /**
     * Otto calls this handler for each HighlightDayEvent posted to a bus this view is registered
     * with.
     */
    @Subscribe
    public void onHighlightDayEvent(HighlightDayEvent event) {
        // Days are counted by position. For example, selectedDayIndex 2 highlights Wednesday and
        // resets the other six labels. An empty days list changes nothing.
        int menuBarSelectedDay = this.menuBar.selectedDayIndex;
        int weekday = 0;
        for (Object i : this.days) {
            if (menuBarSelectedDay == weekday) {
                animateDayHighlight(weekday, true);
            } else {
                animateDayHighlight(weekday, false);
            }
            ++weekday;
        }
    }
}
