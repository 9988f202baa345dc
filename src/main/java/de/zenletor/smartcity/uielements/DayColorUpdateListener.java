/*
 * Colors one weekday label in the week bar on each animation frame, and fades the label when its
 * date is already past. Each frame first sets the animated ARGB value. It then compares the
 * label's dd.MM.yyyy entry in the week view's day list, at the stored index, with today.
 */
package de.zenletor.smartcity.uielements;

import android.animation.ValueAnimator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DayColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int dayIndex;
    public final SwaTextview textView;
    public final DaysWeekView daysMenu;

    public DayColorUpdateListener(DaysWeekView daysMenu, SwaTextview textView, int dayIndex) {
        this.daysMenu = daysMenu;
        this.textView = textView;
        this.dayIndex = dayIndex;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int colorCode = (Integer) valueAnimator.getAnimatedValue();
        SwaTextview swaTextView = this.textView;
        swaTextView.setTextColor(colorCode);

        Calendar todayDate = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        String todayDateString = simpleDateFormat.format(todayDate.getTime());

        try {
            // If either string fails to parse, the catch below swallows the error and the label
            // keeps the unfaded animated color.
            Date dayDate = simpleDateFormat.parse((String) daysMenu.days.get(dayIndex));
            // Today is formatted and then parsed back, which drops its time of day. Both dates are
            // then at midnight, so before() compares whole days and today's own label is not
            // faded.
            Date tday = simpleDateFormat.parse(todayDateString);

            // Past days are shown faded
            if(dayDate.before(tday)){
                // Alpha 77 of 255 is about 30 percent opacity. It has to be reapplied on every
                // frame because the setTextColor call above resets the color each time.
                swaTextView.setTextColor(swaTextView.getTextColors().withAlpha(77));
            }
        } catch (ParseException e){
        }
    }
}
