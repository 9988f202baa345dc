/*
 * RecyclerView item decoration. In mode 0 it adds spacing before the first item and after the
 * last, and gives every other item its own padding as offsets. Any other mode puts the spacing
 * under each item.
 */
package de.zenletor.smartcity.components.bonus.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int mode;
    public final int spacing;

    public SpacingItemDecoration(final int spacing, final int mode) {
        super();
        this.mode = mode;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        switch (this.mode) {
            /* horizontal */
            case 0:
                super.getItemOffsets(outRect, view, parent, state);
                final int itemCount = state.getItemCount();
                final int index = parent.getChildAdapterPosition(view);
                // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a view with no
                // adapter position, such as one being removed, so such a view keeps the offsets
                // set by super.
                if (index == -1) {
                    return;
                }
                // Example: with 5 items and spacing 16, item 0 gets a left offset of 16, item 4 a
                // right offset of 16, and items 1 to 3 only their padding; a lone item matches
                // index 0 first, so it gets only the left spacing.
                if (index == 0) {
                    outRect.set(
                            this.spacing,
                            view.getPaddingTop(),
                            view.getPaddingRight(),
                            view.getPaddingBottom()
                    );
                } else if (itemCount > 0 && index == itemCount - 1) {
                    outRect.set(
                            view.getPaddingLeft(),
                            view.getPaddingTop(),
                            this.spacing,
                            view.getPaddingBottom()
                    );
                } else {
                    outRect.set(
                            view.getPaddingLeft(),
                            view.getPaddingTop(),
                            view.getPaddingRight(),
                            view.getPaddingBottom()
                    );
                }
                break;
            default:
                // Other modes set only bottom and skip the super call, so left, top and right keep
                // whatever outRect already held.
                outRect.bottom = this.spacing;
        }
    }
}
