package de.zenletor.smartcity.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid adapter whose items can ask for the whole row (read by GridSpanSizeLookup).
 */
public abstract class GridItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract boolean isFullSpan(int position);
}
