package de.zenletor.smartcity.uielements;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1;
import androidx.recyclerview.widget.o0;
import androidx.recyclerview.widget.u;

public final class GridItemDecoration extends o0 {
    public GridItemDecoration() {
    }

    @Override
    public final void a(Rect outRect, View view, RecyclerView parent, d1 state) {
        u layoutParams = (u) view.getLayoutParams();
        // Integer division makes the left/right insets 2/0, 2/1 and 1/2 for columns 0, 1 and 2.
        int column = layoutParams.e % 3;
        outRect.left = 2 - 2 * column / 3;
        outRect.right = 2 * (column + 1) / 3;
        // Only items with e below 3 get a top inset.
        if (layoutParams.e < 3) {
            outRect.top = 2;
        }

    }
}
