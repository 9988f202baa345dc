/*
 * RecyclerView view holder that looks up its SwaTextview once by the given id, so binding code can
 * use textView without searching again.
 */
package de.zenletor.smartcity.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.zenletor.smartcity.uielements.SwaTextview;

public final class TextViewHolder extends RecyclerView.ViewHolder {

    public final SwaTextview textView;

    public TextViewHolder(final View view, final int textViewId) {
        super(view);
        this.textView = (SwaTextview)view.findViewById(textViewId);
    }

}
