package com.bumptech.glide.request.transition;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.orm.SugarRecord;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;

/**
 * The app's session helpers that R8 merged under this name: the login state and the stored city
 * card user. The user is the CityCardUserModel row the city-card requests save (and delete); the
 * login state and the user's e-mail are kept in the default preferences.
 */
public final class a {

    public static final String KEY_LOGIN_STATE = "KEY_LOGIN_STATE";
    public static final String KEY_EMAIL = "KEY_EMAIL";

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SwaApp.instance);
    }

    /**
     * The stored city card user, or null.
     */
    public static CityCardUserModel f() {
        return SugarRecord.first(CityCardUserModel.class);
    }

    /**
     * True when the stored login state is "authorized".
     */
    public static boolean h() {
        return "authorized".equals(prefs().getString(KEY_LOGIN_STATE, "anonym"));
    }

    /**
     * Clears the stored session data (the user's e-mail).
     */
    public static void j() {
        prefs().edit().remove(KEY_EMAIL).apply();
    }

    /**
     * Sets the login state: 1 authorized, 2 logged_out, 3 queued, 4 anonym.
     */
    public static void o(final int state) {
        prefs().edit().putString(KEY_LOGIN_STATE, android.support.v4.media.b.d(state)).apply();
    }
}
