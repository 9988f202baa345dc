/*
 * Static forwarders to single framework calls on drawables, themes, an action bar container, a
 * checked text view and a media description builder.
 */
package android.support.v4.media;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.ActionBarContainer;

public abstract class e {
    public static boolean a(Drawable.ConstantState constantState) {
        return constantState.canApplyTheme();
    }

    /**
     * b and c make the same call, filling the caller's Outline in place.
     */
    public static void b(Drawable drawable, Outline outline) {
        drawable.getOutline(outline);
    }

    public static void c(Drawable drawable, Outline outline) {
        drawable.getOutline(outline);
    }

    public static Resources d(Resources.Theme theme) {
        return theme.getResources();
    }

    public static void e(ActionBarContainer actionBarContainer) {
        actionBarContainer.invalidateOutline();
    }

    /**
     * The new builder comes back typed as Object, so callers cast it before use, for example
     * before passing it to d's setters.
     */
    public static Object f() {
        return new MediaDescription.Builder();
    }

    public static void g(CheckedTextView checkedTextView, ColorStateList colorStateList) {
        checkedTextView.setCheckMarkTintList(colorStateList);
    }

    public static void h(CheckedTextView checkedTextView, PorterDuff.Mode mode) {
        checkedTextView.setCheckMarkTintMode(mode);
    }
}
