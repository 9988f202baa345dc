/*
 * Pairs an icon and a text label with the linear layout that holds them. The constructor stores
 * each argument in the field of the same name, and none of the fields can be reassigned
 * afterwards.
 */
package de.zenletor.smartcity.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.SwaTextview;

public final class ImageTextItemBinding
{
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final SwaTextview label;

    @NonNull
    public final ImageView icon;

    public ImageTextItemBinding(@NonNull final LinearLayout container, @NonNull final ImageView icon, @NonNull final SwaTextview label) {
        this.container = container;
        this.icon = icon;
        this.label = label;
    }
}
