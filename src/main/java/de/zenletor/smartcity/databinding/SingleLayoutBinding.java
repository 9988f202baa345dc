/*
 * Keeps one linear layout in a final field. The constructor stores its second argument as
 * container.
 */
package de.zenletor.smartcity.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class SingleLayoutBinding
{
    @NonNull
    public final LinearLayout container;

    public SingleLayoutBinding(@NonNull final LinearLayout linearLayout, @NonNull final LinearLayout linearLayout1, final int n) {
        this.container = linearLayout1;
    }
}
