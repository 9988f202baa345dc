/*
 * Wraps the binding of a notification row; its field b, cast to LinearLayout, becomes the item
 * view, and the adapter reaches the other views through binding.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.x;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public final x binding;

    public NotificationViewHolder(x binding) {
        super((LinearLayout) binding.b);
        this.binding = binding;
    }
}
