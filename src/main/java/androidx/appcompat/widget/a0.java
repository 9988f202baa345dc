package androidx.appcompat.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.swacity.R;

/**
 * A view binding that R8 merged: f_2 is the root, g the pager (or list) inside it.
 */
public final class a0 {

    public final int type;
    public final View f_2;
    public final View g;

    public a0(final int type, final View root, final View child) {
        this.type = type;
        this.f_2 = root;
        this.g = child;
    }

    /**
     * Inflates the pager screen (the intro and the instruction wizard).
     */
    public static a0 w(final LayoutInflater inflater, final ViewGroup container) {
        final View root = inflater.inflate(R.layout.fragment_intro_main, container, false);
        return new a0(0, root, root.findViewById(R.id.intro_viewpager));
    }
}
