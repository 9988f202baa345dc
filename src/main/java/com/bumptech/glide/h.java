package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.j;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.databind.JsonNode;

import de.galdebex.android.lunamas.LunaMas;
import de.swacity.R;
import de.zenletor.smartcity.SwaApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's static helpers that R8 merged under this name.
 */
public final class h {

    private static final String KEY_NEWS_DESELECTED_SOURCES = "news_deselected_sources";

    /**
     * The keys of the news sources the user deselected in the filter; empty when none.
     */
    public static ArrayList deselectedNewsSources() {
        final ArrayList sources = new ArrayList();
        final String stored = PreferenceManager.getDefaultSharedPreferences(SwaApp.instance)
                .getString(KEY_NEWS_DESELECTED_SOURCES, null);
        if (stored != null) {
            try {
                final JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    sources.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sources;
    }

    /**
     * Stores the keys of the deselected news sources; null clears the filter.
     */
    public static void setDeselectedNewsSources(final List sources) {
        PreferenceManager.getDefaultSharedPreferences(SwaApp.instance).edit()
                .putString(KEY_NEWS_DESELECTED_SOURCES, sources == null ? null : new JSONArray(sources).toString())
                .apply();
    }

    /**
     * A server date object {"date":"yyyy-MM-dd HH:mm:ss.SSSSSS","timezone":...} in milliseconds,
     * -1 when there is none or it can't be read.
     */
    public static long parseServerDate(final JsonNode dateNode) {
        if (dateNode == null || dateNode.get("date") == null) {
            return -1L;
        }
        final String date = dateNode.get("date").asText();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
        format.setTimeZone(TimeZone.getTimeZone(
                dateNode.get("timezone") != null ? dateNode.get("timezone").asText() : "Europe/Berlin"));
        try {
            return format.parse(date.length() > 19 ? date.substring(0, 19) : date).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    /**
     * Loads the image at url into the view, with the placeholder while loading and on failure;
     * the progress bar, if any, shows until the load ends.
     */
    public static void loadImage(final ImageView image, final String url, final int placeholder, final ProgressBar progress) {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        Glide.with(image.getContext())
                .load(url != null ? url : "")
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * The error a successful answer still carries (its "message"), or null.
     */
    public static String successMessage(final j response) {
        return message(response);
    }

    /**
     * The text for a failed answer: its "message", else the general error text.
     */
    public static String failMessage(final j response) {
        final String message = message(response);
        return message != null ? message : generalError();
    }

    /**
     * The text for an error; its body is dropped, so mostly the general error text.
     */
    public static String errorMessage(final j response) {
        return failMessage(response);
    }

    private static String message(final j response) {
        if (response == null) {
            return null;
        }
        final String message = response.getJson().optString("message", "");
        return message.trim().isEmpty() ? null : message;
    }

    private static String generalError() {
        return LunaMas.appContextHolder.app != null
                ? LunaMas.appContextHolder.app.getString(R.string.general_error) : null;
    }

    /**
     * Reacts to the status of a failed request: only logs it (the session is kept).
     */
    public static void logRequestStatus(final int status) {
        android.util.Log.d("Request", "failed with status " + status);
    }

    /**
     * The birthday as the registration shows and sends it (day.month.year).
     */
    public static String formatBirthday(final java.util.Calendar date) {
        return new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.GERMANY).format(date.getTime());
    }

    /**
     * Kotlin's sanitizeStackTrace: drops the frames up to the last one of the named class.
     */
    public static void sanitizeStackTrace(final String className, final Throwable throwable) {
        final StackTraceElement[] stackTrace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(stackTrace, last + 1, stackTrace.length));
    }
}
