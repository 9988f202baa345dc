/*
 * Caches fonts by name so each asset is read once per process; a request for Bold loads
 * fonts/Bold.otf.
 */
package de.zenletor.smartcity.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's fonts from assets/fonts once and keeps them.
 */
public final class TypefaceUtils {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface getTypeface(final Context context, final String name) {
        // Lookup and store share one lock, so two threads never load the same font twice.
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(name);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".otf");
                CACHE.put(name, typeface);
            }
            return typeface;
        }
    }
}
