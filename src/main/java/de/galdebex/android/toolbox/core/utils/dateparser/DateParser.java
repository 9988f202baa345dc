/*
 * Parses a date written as day.month.year into a Calendar, using the default locale that was
 * current when the class loaded, and passes it to t with 5. When parsing fails, t gets a null
 * Calendar instead.
 */
package de.galdebex.android.toolbox.core.utils.dateparser;

import com.bumptech.glide.load.model.t;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateParser {

        /**
         * Read once at class initialization, so later changes to the default locale are not picked
         * up.
         */
        public static final Locale DEFAULT_LOCALE = Locale.getDefault();

        public static t parseDate(final String dateString) {

                try {
                        // SimpleDateFormat is lenient by default, so an out-of-range day such as
                        // 32 rolls over into the next month instead of failing.
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", DEFAULT_LOCALE);
                        final Date result = dateFormat.parse(dateString);
                        if (result == null) {
                                return new t(null, 5);
                        }
                        final Calendar c;
                        c = Calendar.getInstance(DEFAULT_LOCALE);
                        c.setTime(result);
                        return new t(c, 5);
                } catch (final ParseException e) {
                        // Text whose start does not match the pattern lands here and gives the
                        // same null result as a null parse.
                        return new t(null, 5);
                }
        }
}
