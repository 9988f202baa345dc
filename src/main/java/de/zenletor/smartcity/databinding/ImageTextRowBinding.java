/*
 * Binds a row made of an icon, a text view and a trailing linear layout inside a container layout.
 * Two constructors fill the same four final fields.
 */
package de.zenletor.smartcity.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.SwaTextview;

public final class ImageTextRowBinding
{
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout trailingLayout;

    @NonNull
    public final SwaTextview text;

    public ImageTextRowBinding(@NonNull final LinearLayout container, @NonNull final ImageView icon, @NonNull final LinearLayout trailingLayout, @NonNull final SwaTextview text) {
        this.container = container;
        this.icon = icon;
        this.trailingLayout = trailingLayout;
        this.text = text;
    }

    /**
     * Gives the same result as the other constructor; only the order of the last two arguments
     * differs. Overload resolution picks by argument type, so passing the SwaTextview third
     * selects this one.
     */
    public ImageTextRowBinding(@NonNull final LinearLayout container, @NonNull final ImageView icon, @NonNull final SwaTextview text, @NonNull final LinearLayout trailingLayout) {
        this.container = container;
        this.icon = icon;
        this.text = text;
        this.trailingLayout = trailingLayout;
    }
}
