package androidx.recyclerview.widget;

import de.zenletor.smartcity.uielements.EmptyRecyclerView;

/**
 * The app's adapter data observers that R8 merged into one class; type tells the call site.
 */
public final class z0 extends RecyclerView.AdapterDataObserver {

    public final Object owner;
    public final int type;

    public z0(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    private void changed() {
        switch (type) {
            case 1:
                // EmptyRecyclerView: show or hide the empty view for the new item count
                ((EmptyRecyclerView) owner).updateEmptyView();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onChanged() {
        changed();
    }

    @Override
    public final void onItemRangeInserted(final int positionStart, final int itemCount) {
        changed();
    }

    @Override
    public final void onItemRangeRemoved(final int positionStart, final int itemCount) {
        changed();
    }
}
