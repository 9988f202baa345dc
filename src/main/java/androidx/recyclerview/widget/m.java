package androidx.recyclerview.widget;

/**
 * The app's scroll listeners that R8 merged into one class; type tells the call site. Type 1 (an
 * events day page) reacts to no scroll.
 */
public final class m extends RecyclerView.OnScrollListener {

    public final Object owner;
    public final int type;

    public m(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }
}
