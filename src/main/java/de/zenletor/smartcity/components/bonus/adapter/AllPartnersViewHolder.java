/*
 * Holds the ImageTextRowBinding of one partner row, and the binding's container view becomes the
 * item view that RecyclerView recycles.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import de.zenletor.smartcity.databinding.ImageTextRowBinding;

public final class AllPartnersViewHolder extends RecyclerView.ViewHolder {
    public final ImageTextRowBinding binding;

    public AllPartnersViewHolder(ImageTextRowBinding binding) {
        super(binding.container);
        this.binding = binding;
    }
}
