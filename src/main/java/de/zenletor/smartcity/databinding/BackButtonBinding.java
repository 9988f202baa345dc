/*
 * Holds a round back button and a linear layout in final public fields. The constructor sets both
 * once, and callers use the fields directly instead of looking the views up.
 */
package de.zenletor.smartcity.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.RoundBackButton;

public final class BackButtonBinding
{
    @NonNull
    public final RoundBackButton backButton;

    @NonNull
    public final LinearLayout container;

    public BackButtonBinding(@NonNull final LinearLayout linearLayout, @NonNull final RoundBackButton roundBackButton, @NonNull final LinearLayout linearLayout1, final int n) {
        this.backButton = roundBackButton;
        this.container = linearLayout1;
    }
}
