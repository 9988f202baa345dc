package com.bumptech.glide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.zenletor.smartcity.SwaApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's cache helper that R8 merged under this name: when each data set (100 news, 200 events,
 * 300 location categories, 500 tourist lines) was last loaded, and what that means for the next
 * load; and the event sources the user hid.
 */
public final class g {

    /** Use the stored data only. */
    public static final int NONE = 100;
    /** Show the stored data and load anew. */
    public static final int SOFT_RELOAD = 200;
    /** Nothing usable is stored: load anew. */
    public static final int HARD_RELOAD = 300;

    /** Data loaded less than this long ago is used as it is. */
    public static final long FRESH_MILLIS = 5 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SwaApp.instance);
    }

    /**
     * The cache strategy for the data set: HARD_RELOAD when it was never loaded, NONE while the
     * last load is fresh, SOFT_RELOAD after that.
     */
    public static int cacheStrategy(final int key) {
        final long last = lastUpdate(key);
        if (last <= 0L) {
            return HARD_RELOAD;
        }
        final long age = System.currentTimeMillis() - last;
        return age >= 0L && age < FRESH_MILLIS ? NONE : SOFT_RELOAD;
    }

    /**
     * Stores when the data set was loaded.
     */
    public static void setLastUpdate(final int key, final long time) {
        prefs().edit().putLong("cache_helper_last_update_" + key, time).apply();
    }

    /**
     * When the data set was last loaded, 0 if never.
     */
    public static long lastUpdate(final int key) {
        return prefs().getLong("cache_helper_last_update_" + key, 0L);
    }

    /**
     * The event sources the user hid in the filter.
     */
    public static ArrayList<String> hiddenEventSources() {
        final ArrayList<String> sources = new ArrayList<>();
        try {
            final JSONArray array = new JSONArray(prefs().getString("cache_helper_hidden_event_sources", "[]"));
            for (int i = 0; i < array.length(); i++) {
                sources.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sources;
    }

    /**
     * Stores the hidden event sources; null shows them all again.
     */
    public static void setHiddenEventSources(final List<String> sources) {
        prefs().edit().putString("cache_helper_hidden_event_sources",
                sources == null ? "[]" : new JSONArray(sources).toString()).apply();
    }
}
