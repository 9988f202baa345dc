/*
 * Wraps a recycler view and its linear-layout root in final fields set by the constructor.
 */
package de.zenletor.smartcity.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding
{
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(@NonNull final LinearLayout root, @NonNull final RecyclerView recyclerView, final int n) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the same instance as the public root field, for callers that expect a getter.
     */
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
