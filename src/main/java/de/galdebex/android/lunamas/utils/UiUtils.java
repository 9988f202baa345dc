package de.galdebex.android.lunamas.utils;

import android.view.View;

/**
 * UI helpers of the LunaMas library that the app calls under this name; they share
 * LunamasUtils' message and view lookup.
 */
public final class UiUtils {

    /**
     * Shows the text as a message of the type (100 confirmation, 300 error).
     */
    public static void showMessage(final int type, final String text) {
        LunamasUtils.showMessage(type, text);
    }

    public static View findChildViewById(final View root, final int id) {
        return LunamasUtils.findChildViewById(root, id);
    }
}
