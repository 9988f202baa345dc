package de.zenletor.smartcity.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.v;

public final class GridSpanSizeLookup extends v {

    public final GridLayoutManager layoutManager;
    public final GridItemAdapter adapter;

    public GridSpanSizeLookup(final GridItemAdapter adapter, final GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    // Items flagged by the adapter take the whole row
    @Override
    public final int c(final int position) {
        if (this.adapter.isFullSpan(position)) {
            return this.layoutManager.F;
        }
        // Other items take one span. layoutManager.F is read on every call.
        return 1;
    }

}
