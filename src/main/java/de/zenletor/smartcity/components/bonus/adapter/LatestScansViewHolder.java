/*
 * Keeps the SplitTextBinding of a latest-scans row so binding code can reach its views; the
 * binding's container becomes the item view.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import de.zenletor.smartcity.databinding.SplitTextBinding;

public final class LatestScansViewHolder extends RecyclerView.ViewHolder {
    public final SplitTextBinding binding;

    public LatestScansViewHolder(SplitTextBinding binding) {
        super(binding.container);
        this.binding = binding;
    }
}
