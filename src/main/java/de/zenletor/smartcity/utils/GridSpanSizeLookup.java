package de.zenletor.smartcity.utils;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final GridLayoutManager layoutManager;
    public final GridItemAdapter adapter;

    public GridSpanSizeLookup(final GridItemAdapter adapter, final GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    // Items flagged by the adapter take the whole row
    @Override
    public final int getSpanSize(final int position) {
        if (this.adapter.isFullSpan(position)) {
            return this.layoutManager.getSpanCount();
        }
        // Other items take one span. layoutManager.getSpanCount() is read on every call.
        return 1;
    }

}
