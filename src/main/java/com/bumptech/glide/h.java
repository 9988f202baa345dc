package com.bumptech.glide;

import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.LunaMas;
import de.swacity.R;

/**
 * The app's static helpers that R8 merged under this name: the error texts of a LunaMas response.
 */
public final class h {

    /**
     * The error a successful answer still carries (its "message"), or null.
     */
    public static String w(final j response) {
        return message(response);
    }

    /**
     * The text for a failed answer: its "message", else the general error text.
     */
    public static String x(final j response) {
        final String message = message(response);
        return message != null ? message : generalError();
    }

    /**
     * The text for an error; its body is dropped, so mostly the general error text.
     */
    public static String y(final j response) {
        return x(response);
    }

    private static String message(final j response) {
        if (response == null) {
            return null;
        }
        final String message = response.d().optString("message", "");
        return message.trim().isEmpty() ? null : message;
    }

    private static String generalError() {
        return LunaMas.appContextHolder.app != null
                ? LunaMas.appContextHolder.app.getString(R.string.general_error) : null;
    }
}
