/*
 * Binds two text views and an icon, along with a container layout and a second layout, to final
 * fields set once by the constructor.
 */
package de.zenletor.smartcity.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.SwaTextview;

public final class SplitTextBinding
{
    @NonNull
    public final SwaTextview spec1;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final SwaTextview spec2;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout layout2;

    /**
     * The two SwaTextviews are told apart only by position: the first becomes spec1 and the last
     * becomes spec2. Likewise, the first LinearLayout is container and the second is layout2.
     */
    public SplitTextBinding(@NonNull final LinearLayout linearLayout, @NonNull final SwaTextview swaTextview, @NonNull final ImageView imageView, @NonNull final LinearLayout linearLayout1, @NonNull final SwaTextview swaTextview1, final int n) {
        this.container = linearLayout;
        this.spec1 = swaTextview;
        this.icon = imageView;
        this.layout2 = linearLayout1;
        this.spec2 = swaTextview1;
    }
}
