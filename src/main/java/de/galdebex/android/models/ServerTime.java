/*
 * A Date fixed at construction to the estimated server time, which is the device time minus the
 * offset that ResponseParser stored. toString prints it as ISO 8601 with a numeric zone offset.
 */
package de.galdebex.android.models;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import de.galdebex.android.lunamas.LunaMas;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ServerTime extends Date {
    public ServerTime() {
        super();

        long systemOffsetInMillis = PreferenceManager.getDefaultSharedPreferences(LunaMas.appContextHolder.app).getLong("KEY_SERVER_SYSTEM_OFFSET_IN_MILLIS", 0);
        // 0 is both the default when no offset was ever stored and a perfectly matching clock; it
        // is only logged and used as it is.
        if (systemOffsetInMillis == 0) {
            Log.e("LunaTimeOffset", "difference in Millis" + systemOffsetInMillis + "!!!");

        }


        long currentDateInMillis = getTime();

        Calendar calendar = Calendar.getInstance();
        // With a device time of 10_000 ms and a stored offset of 3_000, the date becomes 7_000.
        calendar.setTimeInMillis(currentDateInMillis - systemOffsetInMillis);

        setTime(calendar.getTime().getTime());
    }

    @Override
    public String toString() {
        Context cxt = LunaMas.appContextHolder.app;
        Date date;
        TimeZone timeZone;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getTime());
        date = cal.getTime();
        timeZone = cal.getTimeZone();

        SimpleDateFormat sdf;
        Locale locale = cxt.getResources().getConfiguration().locale;
        // Formatted in the device's default time zone, with the locale of the app's current
        // configuration.
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",locale);  //ISO 8601


        sdf.setTimeZone(timeZone);

        return sdf.format(date);
    }
}
