package com.bumptech.glide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.zenletor.smartcity.SwaApp;

/**
 * The app's static helpers that R8 merged under this name: the Otto bus and two checks.
 */
public final class e {

    /**
     * Posts the event on the app's bus.
     */
    public static void post(final Object event) {
        SwaApp.instance.bus.post(event);
    }

    /**
     * Registers the subscriber on the app's bus; the screens register again on each resume, so one
     * that is registered already stays as it is.
     */
    public static void register(final Object subscriber) {
        try {
            SwaApp.instance.bus.register(subscriber);
        } catch (IllegalArgumentException alreadyRegistered) {
            // registered already
        }
    }

    /**
     * Unregisters the subscriber; one that is not registered is left alone.
     */
    public static void unregister(final Object subscriber) {
        try {
            SwaApp.instance.bus.unregister(subscriber);
        } catch (IllegalArgumentException notRegistered) {
            // not registered
        }
    }

    /**
     * True for a string with content.
     */
    public static boolean hasText(final String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(final Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
