package de.zenletor.smartcity.components.bonus.adapter;

import androidx.recyclerview.widget.h1;

import de.zenletor.smartcity.databinding.SplitTextBinding;

/**
 * holds the binding made in BonusAdapter.f for the latest-scans list, with binding.container as
 * the row root.
 */
public final class LatestScansViewHolder extends h1 {
    public final SplitTextBinding binding;

    public LatestScansViewHolder(SplitTextBinding binding) {
        super(binding.container);
        this.binding = binding;
    }
}
