package de.zenletor.smartcity.components.base;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.w0;
import androidx.core.content.g;
import androidx.core.view.accessibility.i;
import androidx.core.view.p2;
import androidx.core.view.q2;
import androidx.core.view.r2;
import androidx.core.view.s2;
import androidx.fragment.app.v;

import de.swacity.R;

/**
 * Basis für Dialoge mit einheitlichem Stil.
 */
public abstract class ThemedDialog extends Dialog {

    /**
     * Every dialog uses SearchDialogTheme; callers cannot pass another style.
     */
    public ThemedDialog(final v context) {
        super(context, R.style.SearchDialogTheme);
    }

    /**
     * Wendet die Themefarbe als Statusbar-Hintergrundfarbe an.
     */
    public final void applyWindowStyle() {
        // Without a window there is nothing to style, so the method returns without doing
        // anything.
        final Window win = getWindow();
        if (win == null) {
            return;
        }

        // Falls back to the decor view when the content view cannot be found.
        View root = win.findViewById(android.R.id.content);
        if (root == null) {
            root = win.getDecorView();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Avoid overlap with the system bars by applying the insets as padding.
            i.f(win);
            // Mode 1 only marks the caller as a dialog; the padding is the same as for activities.
            root.setOnApplyWindowInsetsListener(
                    new WindowInsetsPadder(1));
        }

        final int therahmefarbe = g.b(getContext(), R.color.swa_color_primary);
        final boolean isBrightColor = androidx.core.graphics.d.c(therahmefarbe) > 0.5;
        // Same styling steps as StatusBarActivity, applied to the dialog's window and root
        // instead.
        final w0 paddingCallback = new w0(root, 13);

        final androidx.activity.result.contract.b controller =
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                        ? new s2(win, paddingCallback)
                        : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                        ? new r2(win, paddingCallback)
                        : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        ? new q2(win, paddingCallback)
                        : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH
                        ? new p2(win, paddingCallback)
                        : new androidx.activity.result.contract.b(4);

        controller.C(isBrightColor);
        controller.B(isBrightColor);

        // The value is unchanged by going through null: the background is always therahmefarbe,
        // including 0.
        final Integer backgroundColor = therahmefarbe != 0 ? therahmefarbe : null;
        root.setBackgroundColor(backgroundColor != null ? backgroundColor : 0);
    }

    /**
     * Every setContentView overload calls applyWindowStyle, so replacing the content restyles the
     * new root. These overloads are final, which keeps that step from being skipped.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Runs on every start, so the window is sized to match its parent in both directions each
     * time.
     */
    @Override
    public void onStart() {
        super.onStart();

        final Window win = getWindow();
        if (win != null) {
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
