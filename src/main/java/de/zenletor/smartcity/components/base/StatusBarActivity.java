/*
 * Gives every activity built on this class edge-to-edge layout and system-bar styling from the
 * primary theme color, once its content exists. On Android R and later the window stops fitting
 * system windows and a WindowInsetsPadder pads the content root instead. On all versions the bar
 * icon style follows the color's brightness and the root gets that color as its background.
 */
package de.zenletor.smartcity.components.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import de.swacity.R;

public abstract class StatusBarActivity extends AppCompatActivity {

    /**
     * Wendet die Themefarbe als Statusbar-Hintergrundfarbe an.
     *
     * @see AppCompatActivity#onPostCreate(Bundle)
     */
    @Override
    public final void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final View rootView = findViewById(android.R.id.content);

        // Limited to Android R because the padder calls WindowInsets.getInsets with
        // WindowInsets.Type, which exist only from that level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            rootView.setOnApplyWindowInsetsListener(new WindowInsetsPadder(0));
        }

        final int therahmefarbe = ContextCompat.getColor(this, R.color.swa_color_primary);
        // Luminance runs from 0 to 1; above 0.5, as with white at 1.0, the bars get the light
        // appearance, so their icons turn dark.
        final boolean isBrightColor = ColorUtils.calculateLuminance(therahmefarbe) > 0.5;
        final Window window = getWindow();
        final WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, rootView);

        controller.setAppearanceLightStatusBars(isBrightColor);
        controller.setAppearanceLightNavigationBars(isBrightColor);

        final Integer backgroundColor = therahmefarbe != 0 ? therahmefarbe : null;
        // A resolved color of 0 gives 0 either way, so the root always receives exactly the
        // resolved color.
        rootView.setBackgroundColor(backgroundColor != null ? backgroundColor : 0);
    }
}
