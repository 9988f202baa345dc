package de.galdebex.android.lunamas.utils;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

/**
 * Static helpers of the LunaMas library that the app calls.
 */
public final class LunamasUtils {

    /**
     * The message shown last, until it is dismissed.
     */
    public static Snackbar currentMessage;

    /**
     * Dismisses the message shown last, when a screen goes away.
     */
    public static void C() {
        if (currentMessage != null) {
            currentMessage.dismiss();
            currentMessage = null;
        }
    }

    /**
     * The first view with the id below root (root excluded), or null.
     */
    public static View findChildViewById(final View root, final int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view with the id in root, root included, or null.
     */
    public static View findView(final View root, final int id) {
        return root.findViewById(id);
    }
}
