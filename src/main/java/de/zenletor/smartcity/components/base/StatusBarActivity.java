package de.zenletor.smartcity.components.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.n;
import androidx.appcompat.app.w0;
import androidx.core.content.g;
import androidx.core.view.accessibility.i;
import androidx.core.view.p2;
import androidx.core.view.q2;
import androidx.core.view.r2;
import androidx.core.view.s2;

import de.swacity.R;

/**
 * Activity base whose final onPostCreate styles the content root view; subclasses cannot override
 * it.
 */
public abstract class StatusBarActivity extends n {

    /**
     * Wendet die Themefarbe als Statusbar-Hintergrundfarbe an.
     *
     * @see n#onPostCreate(Bundle)
     */
    @Override
    public final void onPostCreate(final Bundle savedInstanceState) {
        // This runs after onCreate, so the content view set there already exists when it is looked
        // up.
        super.onPostCreate(savedInstanceState);

        final View rootView = findViewById(android.R.id.content);

        // The insets listener is attached only from API 30 on. Below that, this class adds no
        // inset padding.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            i.f(getWindow());
            rootView.setOnApplyWindowInsetsListener(new WindowInsetsPadder(0));
        }

        final int therahmefarbe = g.b(this, R.color.swa_color_primary);
        // Colors scoring above 0.5 count as bright, and the same flag goes to both controller
        // calls.
        final boolean isBrightColor = androidx.core.graphics.d.c(therahmefarbe) > 0.5;
        final Window window = getWindow();
        final w0 paddingCallback = new w0(rootView, 13);

        // The variant is chosen by API level, newest first. Below KITKAT_WATCH, a plain b(4) is
        // used without window or callback.
        final androidx.activity.result.contract.b controller =
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                        ? new s2(window, paddingCallback)
                        : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                        ? new r2(window, paddingCallback)
                        : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        ? new q2(window, paddingCallback)
                        : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH
                        ? new p2(window, paddingCallback)
                        : new androidx.activity.result.contract.b(4);

        controller.C(isBrightColor);
        controller.B(isBrightColor);

        // The value is unchanged by going through null: the background is always therahmefarbe,
        // including 0.
        final Integer backgroundColor = therahmefarbe != 0 ? therahmefarbe : null;
        rootView.setBackgroundColor(backgroundColor != null ? backgroundColor : 0);
    }
}
