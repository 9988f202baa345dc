package androidx.appcompat.widget;

import android.view.View;

/**
 * The app's view bindings and holders of up to six views that R8 merged into one class; the fields
 * hold the constructor's arguments in order.
 */
public final class x {

    public Object b;
    public Object c;
    public Object d_2;
    public Object e;
    public Object f;
    public Object g_2;

    /**
     * Page holder of a location image pager: the owner and the binding of the page.
     */
    public x(final Object owner, final View page) {
        this.b = owner;
        this.f = androidx.appcompat.view.h.f(page);
    }

    public x(final View root, final View first, final View second, final View third, final View fourth, final View fifth, final int type) {
        this.b = root;
        this.c = first;
        this.d_2 = second;
        this.e = third;
        this.f = fourth;
        this.g_2 = fifth;
    }
}
