/*
 * Spreads a two-pixel horizontal gutter across three grid columns, and gives a two-pixel top gap
 * to items whose span index is below 3.
 */
package de.zenletor.smartcity.uielements;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    public GridItemDecoration() {
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = layoutParams.getSpanIndex() % 3;
        // The integer division gives these insets: column 0 gets left 2 and right 0, column 1 gets
        // left 2 and right 1, and column 2 gets left 1 and right 2.
        outRect.left = 2 - 2 * column / 3;
        outRect.right = 2 * (column + 1) / 3;
        // Only items with span index below 3 get a top inset.
        if (layoutParams.getSpanIndex() < 3) {
            outRect.top = 2;
        }

    }
}
