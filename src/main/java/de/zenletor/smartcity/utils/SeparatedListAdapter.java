/*
 * Merges a base adapter's items with header rows into one list: sections marks the header
 * positions, and every other position is turned back into a base position before a call is handed
 * on. View types are shifted by one so header type 0 never clashes with a base type.
 */
package de.zenletor.smartcity.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.swacity.R;

/**
 * Wraps the base adapter and puts a header row before each section. sections maps the position in
 * this list (IdLabelPair.position) to the section; the section's id is the base position it starts
 * at. In a grid, headers take the whole row.
 */
public final class SeparatedListAdapter extends RecyclerView.Adapter implements GridItemAdapter {

    public static final int SECTION_TYPE = 0;

    public final Context context;
    public final RecyclerView.Adapter baseAdapter;
    /**
     * Keyed by list position; nothing in this class fills it, and getItemCount reads its size, so
     * a change shows only after a notify call.
     */
    public final SparseArray<IdLabelPair> sections = new SparseArray<>();

    public SeparatedListAdapter(final Context context, final RecyclerView recyclerView, final RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.baseAdapter = baseAdapter;
        // Only onChanged is relayed, so a full refresh of the base list redraws this list as a
        // whole, headers included.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        // The span lookup is installed only when the layout manager is already a GridLayoutManager
        // at construction time.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, layoutManager));
        }
    }

    public final boolean isSectionHeaderPosition(final int position) {
        return sections.get(position) != null;
    }

    @Override
    public final boolean isFullSpan(final int position) {
        return isSectionHeaderPosition(position);
    }

    /**
     * The base adapter's position of the item at this list position (headers before it skipped).
     */
    public final int sectionedPositionToPosition(final int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        // Subtracts one for each header at or before the position; the break relies on entries in
        // ascending position, as SparseArray keeps its keys. Example: headers at 0 and 3, list
        // position 4 gives offset -2 and base position 2.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).position > sectionedPosition) {
                break;
            }
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public final int getItemCount() {
        // Example: five base items in two sections give seven rows.
        return baseAdapter.getItemCount() + sections.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Base types are shifted up by one, e.g. base type 2 becomes 3; onCreateViewHolder takes
        // the one back off.
        return isSectionHeaderPosition(position) ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public final long getItemId(final int position) {
        // Header ids count down from Integer.MAX_VALUE by header index, so the second header gets
        // 2147483646; item ids pass through from the base adapter.
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == SECTION_TYPE) {
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.viewholder_location_section_header, parent, false),
                    R.id.location_section_header_text);
        }
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isSectionHeaderPosition(position)) {
            ((TextViewHolder) holder).textView.setText(sections.get(position).label);
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }
}
