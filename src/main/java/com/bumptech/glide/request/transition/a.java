package com.bumptech.glide.request.transition;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.orm.SugarRecord;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;

import org.json.JSONObject;

import java.io.IOException;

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
    public static CityCardUserModel user() {
        return SugarRecord.first(CityCardUserModel.class);
    }

    /**
     * True when the stored login state is "authorized".
     */
    public static boolean isLoggedIn() {
        return "authorized".equals(prefs().getString(KEY_LOGIN_STATE, "anonym"));
    }

    /**
     * Clears the stored session data (the user's e-mail) and leaves the login state logged out.
     */
    public static void clearSession() {
        prefs().edit().remove(KEY_EMAIL).apply();
        setLoginState(2);
    }

    /**
     * Sets the login state: 1 authorized, 2 logged_out, 3 queued, 4 anonym.
     */
    public static void setLoginState(final int state) {
        prefs().edit().putString(KEY_LOGIN_STATE, android.support.v4.media.b.d(state)).apply();
    }

    /**
     * The city card state: 1 for a logged-in user with a stored city card account, else 0.
     */
    public static int cityCardState() {
        return isLoggedIn() && user() != null ? 1 : 0;
    }

    /**
     * True when the stored user holds a city card (has a customer number).
     */
    public static boolean hasCityCard() {
        final CityCardUserModel user = user();
        return user != null && com.bumptech.glide.e.hasText(user.getCustomerNumber());
    }

    /**
     * Stores the user of an answer (login, scan and smile or loyalty user) as the one user row.
     */
    public static void storeUser(final JSONObject json) {
        try {
            final CityCardUserModel user = new ObjectMapper().readValue(json.toString(), CityCardUserModel.class);
            SugarRecord.deleteAll(CityCardUserModel.class);
            user.save();
        } catch (IOException e) {
            Log.e("UserSession", "user not stored: " + e.getMessage());
        }
    }

    /**
     * The shared instance (MigrationNumberFragment creates it when it is missing).
     */
    public static a instance;

    private static androidx.lifecycle.viewmodel.d familyMembers;

    /**
     * The stored e-mail of the city card user, or null.
     */
    public static String email() {
        return prefs().getString(KEY_EMAIL, null);
    }

    /**
     * The shared holder of the family members list.
     */
    public static androidx.lifecycle.viewmodel.d familyMembers() {
        if (familyMembers == null) {
            familyMembers = new androidx.lifecycle.viewmodel.d();
        }
        return familyMembers;
    }

    /**
     * Runs first on every transport error of an account request: the session stays as it is,
     * the error is noted in the log.
     */
    public static void logRequestError() {
        Log.w("UserSession", "request error, login state " + prefs().getString(KEY_LOGIN_STATE, "anonym"));
    }

    /**
     * Stores the e-mail of the city card user.
     */
    public static void storeEmail(final String email) {
        prefs().edit().putString(KEY_EMAIL, email).apply();
    }
}
