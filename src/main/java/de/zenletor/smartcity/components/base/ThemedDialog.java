/*
 * Base for dialogs in SearchDialogTheme that restyle their window each time content is set. Each
 * setContentView overload calls the superclass first and then applyWindowStyle. That method finds
 * the content root, pads it for system bars on Android R and later, picks the bar icon style from
 * the primary color's luminance and paints the root in that color. onStart then stretches the
 * window to fill the screen.
 */
package de.zenletor.smartcity.components.base;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import de.swacity.R;

/**
 * Basis für Dialoge mit einheitlichem Stil.
 */
public abstract class ThemedDialog extends Dialog {

    public ThemedDialog(final FragmentActivity context) {
        super(context, R.style.SearchDialogTheme);
    }

    /**
     * Wendet die Themefarbe als Statusbar-Hintergrundfarbe an.
     */
    public final void applyWindowStyle() {
        final Window win = getWindow();
        // Without a window there is nothing to style, so the method returns without changes.
        if (win == null) {
            return;
        }

        View root = win.findViewById(android.R.id.content);
        // Falls back to the decor view when no content frame is found, so the listener and
        // background still have a target.
        if (root == null) {
            root = win.getDecorView();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Avoid overlap with the system bars by applying the insets as padding.
            WindowCompat.setDecorFitsSystemWindows(win, false);
            root.setOnApplyWindowInsetsListener(
                    new WindowInsetsPadder(1));
        }

        final int therahmefarbe = ContextCompat.getColor(getContext(), R.color.swa_color_primary);
        final boolean isBrightColor = ColorUtils.calculateLuminance(therahmefarbe) > 0.5;
        final WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(win, root);

        controller.setAppearanceLightStatusBars(isBrightColor);
        controller.setAppearanceLightNavigationBars(isBrightColor);

        final Integer backgroundColor = therahmefarbe != 0 ? therahmefarbe : null;
        root.setBackgroundColor(backgroundColor != null ? backgroundColor : 0);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the superclass call so the new content is in place before styling; because
        // the overloads are final, subclasses cannot bypass it.
        applyWindowStyle();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        applyWindowStyle();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowStyle();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Window win = getWindow();
        if (win != null) {
            // MATCH_PARENT in both directions makes the dialog cover the screen, and on Android R
            // and later the padder keeps its content clear of the bars.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
