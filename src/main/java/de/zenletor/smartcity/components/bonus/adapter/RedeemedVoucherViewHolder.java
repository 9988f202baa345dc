/*
 * Keeps the SplitTextBinding of a redeemed-voucher row for binding; the binding's container
 * becomes the item view that RecyclerView recycles.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import de.zenletor.smartcity.databinding.SplitTextBinding;

public final class RedeemedVoucherViewHolder extends RecyclerView.ViewHolder {
    public final SplitTextBinding binding;

    public RedeemedVoucherViewHolder(SplitTextBinding binding) {
        super(binding.container);
        this.binding = binding;
    }
}
