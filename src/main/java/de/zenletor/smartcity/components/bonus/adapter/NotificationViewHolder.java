package de.zenletor.smartcity.components.bonus.adapter;

import android.widget.LinearLayout;

import androidx.appcompat.widget.x;
import androidx.recyclerview.widget.h1;

/**
 * the row root is binding.b, cast to LinearLayout.
 */
public final class NotificationViewHolder extends h1 {
    public final x binding;

    public NotificationViewHolder(x binding) {
        super((LinearLayout) binding.b);
        this.binding = binding;
    }
}
