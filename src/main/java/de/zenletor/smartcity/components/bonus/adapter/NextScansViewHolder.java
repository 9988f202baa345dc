/*
 * Looks up the icon view once when the holder is created, so each rebind by NextScansAdapter
 * reuses it without another findViewById search.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;


import de.swacity.R;

public final class NextScansViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;

    public NextScansViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.next_scans_item_icon);
    }
}
