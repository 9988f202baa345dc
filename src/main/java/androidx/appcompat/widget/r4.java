package androidx.appcompat.widget;

import android.view.View;

/**
 * A view binding of seven views that R8 merged for several layouts: the root, then six views in
 * the order the caller passes them.
 */
public final class r4 {

    public final View a_2;
    public final View b;
    public final View c;
    public final View d;
    public final View e_2;
    public final View f;
    public final View g;

    public r4(final View root, final View b, final View c, final View d, final View e, final View f, final View g) {
        this.a_2 = root;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e_2 = e;
        this.f = f;
        this.g = g;
    }
}
