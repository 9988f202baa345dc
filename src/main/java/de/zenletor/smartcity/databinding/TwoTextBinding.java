/*
 * Holds two SwaTextviews and one plain TextView in final fields. The constructor assigns them in
 * argument order: the first two become text1 and text2, and the third becomes spec2.
 */
package de.zenletor.smartcity.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.SwaTextview;

public final class TwoTextBinding
{
    @NonNull
    public final SwaTextview text1;

    @NonNull
    public final SwaTextview text2;

    @NonNull
    public final TextView spec2;

    public TwoTextBinding(@NonNull final SwaTextview swaTextview, @NonNull final SwaTextview swaTextview1, @NonNull final TextView textView) {
        this.text1 = swaTextview;
        this.text2 = swaTextview1;
        this.spec2 = textView;
    }
}
