/*
 * Holds the three views a location category screen works with: a swipe-to-refresh layout, a
 * recycler view able to show an empty state, and the empty view for the category. The constructor
 * assigns them once to final fields, and callers reach each view through these fields afterwards.
 */
package de.zenletor.smartcity.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zenletor.smartcity.components.locations.uielements.LocationCategoryEmptyView;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;

public final class LocationCategoryBinding
{
    @NonNull
    public final LocationCategoryEmptyView emptyView;

    @NonNull
    public final EmptyRecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public LocationCategoryBinding(@NonNull final RelativeLayout relativeLayout, @NonNull final LocationCategoryEmptyView locationCategoryEmptyView, @NonNull final EmptyRecyclerView emptyRecyclerView, @NonNull final SwipeRefreshLayout swipeRefreshLayout, final int n) {
        this.emptyView = locationCategoryEmptyView;
        this.recyclerView = emptyRecyclerView;
        this.refreshLayout = swipeRefreshLayout;
    }
}
