package com.bumptech.glide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import de.zenletor.smartcity.SwaApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's cache helper that R8 merged under this name: when each data set (key 100 news, 200
 * events, ...) was last loaded, and the event sources the user hid.
 */
public abstract class g {

    /**
     * Reloads older than this are soft: the stored data is shown while new data is requested.
     */
    public static final long MAX_AGE = 15 * 60 * 1000L;

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SwaApp.instance);
    }

    /**
     * 100 NONE: the stored data is fresh; 200 SOFT_RELOAD: show it and request new data;
     * 300 HARD_RELOAD: nothing stored, only request.
     */
    public static int D(final int key) {
        final long last = j(key);
        final int strategy = last <= 0 ? 300 : System.currentTimeMillis() - last > MAX_AGE ? 200 : 100;
        Log.d("CacheHelper", "key " + key + " strategy " + strategy);
        return strategy;
    }

    public static void y(final int key, final long time) {
        prefs().edit().putLong("cache_helper_update_" + key, time).apply();
    }

    public static long j(final int key) {
        return prefs().getLong("cache_helper_update_" + key, 0L);
    }

    /**
     * The event sources the user hid in the filter.
     */
    public static ArrayList<String> h() {
        final ArrayList<String> sources = new ArrayList<>();
        try {
            final JSONArray array = new JSONArray(prefs().getString("cache_helper_hidden_event_sources", "[]"));
            for (int i = 0; i < array.length(); i++) {
                sources.add(array.getString(i));
            }
        } catch (JSONException e) {
            Log.e("CacheHelper", "hidden event sources unreadable", e);
        }
        return sources;
    }

    /**
     * Stores the hidden event sources; null shows them all again.
     */
    public static void x(final List<String> sources) {
        prefs().edit().putString("cache_helper_hidden_event_sources",
                sources == null ? "[]" : new JSONArray(sources).toString()).apply();
    }
}
