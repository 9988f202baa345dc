package androidx.activity.result;

import android.view.View;

/**
 * A view binding that R8 merged: f is the root, g_2 and h_2 the two views in it.
 */
public final class d {

    public final View f;
    public final View g_2;
    public final View h_2;
    public final int type;

    public d(final View root, final View first, final View second, final int type, final int unused) {
        this.f = root;
        this.g_2 = first;
        this.h_2 = second;
        this.type = type;
    }

    /**
     * The root view.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T p() {
        return (T) f;
    }
}
