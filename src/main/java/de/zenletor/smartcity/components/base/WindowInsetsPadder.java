/*
 * Pads a view so its content clears both the system bars and any display cutout, using the larger
 * of the two on each side.
 */
package de.zenletor.smartcity.components.base;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Wendet Padding an, damit Inhalte nicht von den Systemleisten oder einem Display-Cutout
 * überlagert werden.
 */
public final class WindowInsetsPadder implements View.OnApplyWindowInsetsListener {

    /** Kennung des Aufrufers (0 = Activity, 1 = Dialog); beide erhalten dasselbe Padding. */
    public final int mode;

    public WindowInsetsPadder(final int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final View v, final WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());

        // Without a cutout all four cutout values are zero, so only the bars count.
        final Insets cutout = insets.getDisplayCutout() == null ? Insets.NONE
                : Insets.of(
                insets.getDisplayCutout().getSafeInsetLeft(),
                insets.getDisplayCutout().getSafeInsetTop(),
                insets.getDisplayCutout().getSafeInsetRight(),
                insets.getDisplayCutout().getSafeInsetBottom());

        // Example: a 24 px status bar next to a cutout with a safe top of 80 px gives a top
        // padding of 80.
        v.setPadding(
                Math.max(bars.left, cutout.left),
                Math.max(bars.top, cutout.top),
                Math.max(bars.right, cutout.right),
                Math.max(bars.bottom, cutout.bottom));
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
