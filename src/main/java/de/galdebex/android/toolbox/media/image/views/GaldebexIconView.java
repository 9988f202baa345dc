/*
 * A TextView for icon glyphs. The constructor takes the text color and paddings from the layout
 * attributes, converts the paddings from density-independent units to pixels, and sets a typeface
 * loaded from the app assets. The date work that runs first uses only local variables, so the
 * view's setup does not depend on its outcome.
 */
package de.galdebex.android.toolbox.media.image.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.e;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * GaldebexIconView is a TextView with a default bottom padding and the FontAwesome typeface.
 */
public class GaldebexIconView
        extends TextView
{
    /**
     * Constructor.
     *
     * @param view  Context
     * @param attrs Attribute Set
     */
    public GaldebexIconView(final Context view, AttributeSet attrs)
    {
        super(view, attrs);
        // Builds a date and a field name from it; only the errors on the way are logged.
        final Locale
                locale,
                displayLocale;
        locale = Locale.getDefault();
        displayLocale = Locale.getDefault();
        final String
                inputFormat,
                dateString;
        inputFormat = null;
        dateString = "21.01.2016";
        Date date = null;
        // Parsing is tried only when both inputFormat and dateString pass e.hasText. Otherwise date
        // stays null.
        if(!e.hasText(inputFormat))
            Log.e("DateUtils", "Error while building DateObject. mInputFormat is invalid: " + inputFormat);
        else if(!e.hasText(dateString))
            Log.e("DateUtils", "Error while building DateObject. mDateString is invalid: " + dateString);
        else
        {
            final DateFormat format;
            format = new SimpleDateFormat(inputFormat, locale);
            try
            {
                // A ParseException leaves date null, so the check below logs as well.
                date = format.parse(dateString);
            }
            catch (final ParseException exception)
            {
                Log.e("DateUtils", "Error while building DateObject. Parsing mDateString to SDF failed");
            }
        }
        if(date == null)
            Log.e("DateUtils", "Error while building fieldname. Could not get a valid Date object");
        else
        {
            final Calendar calendar;
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            if(calendar.getDisplayName(Calendar.YEAR, Calendar.LONG, displayLocale) == null)
                Log.e("DateUtils", "Error while building fieldname. Could not get name from Calendar object.");
        }
        final int
                textColor,
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom;
        // Each attribute is read as a raw integer from the android namespace, and a missing
        // attribute gives its default: 0 for the color and three paddings, 5 for paddingBottom. A
        // color of 0 makes the text fully transparent.
        textColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textColor", 0);
        paddingLeft = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "paddingLeft", 0);
        paddingTop = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "paddingTop", 0);
        paddingRight = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "paddingRight", 0);
        paddingBottom = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "paddingBottom", 5);
        final float density;
        density = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, paddingBottom 5
        // at density 1.5 gives 7.5 + 0.5 = 8, and at density 2.75 gives 14.25, cut to 14.
        this.setPadding((int) ((float) paddingLeft * density + 0.5F), (int) ((float) paddingTop * density + 0.5F), (int) ((float) paddingRight * density + 0.5F), (int) ((float) paddingBottom * density + 0.5F));
        this.setTextColor(textColor);
        // The font is loaded from assets on every construction. createFromAsset throws a
        // RuntimeException if the file is missing, so the view cannot be built without it.
        this.setTypeface(Typeface.createFromAsset(view.getAssets(), "fonts/FontAwesome.otf"));
    }
}
