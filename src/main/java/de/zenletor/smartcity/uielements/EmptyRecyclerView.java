/*
 * Shows or hides a separate empty-state view with fade animations, depending on whether the
 * adapter has items. setAdapter unregisters adapterObserver from the old adapter, registers it on
 * the new one and then resyncs. setEmptyView also resyncs as soon as the view is set, and
 * updateEmptyView holds the show and hide logic.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.z0;

import de.zenletor.smartcity.SwaApp;
import de.swacity.R;

public class EmptyRecyclerView extends RecyclerView {
    public final z0 adapterObserver = new z0(this, 1);
    public View emptyView;

    /**
     * Sets the view that is shown while the adapter has no items.
     *
     * @param emptyView the view shown when there is no data to display.
     */
    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public final void updateEmptyView() {

        // Nothing happens until both an empty view and an adapter are set, so the empty view keeps
        // whatever visibility it already has.
        if (emptyView != null && getAdapter() != null) {
            if (getAdapter().getItemCount() > 0) {
                // The visibility checks turn repeated calls into no-ops, so an animation starts
                // only when the state actually flips.
                if (emptyView.getVisibility() != View.GONE) {
                    Animation animation = AnimationUtils.loadAnimation(SwaApp.instance, R.anim.animation_filter_fade_out);
                    emptyView.startAnimation(animation);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (emptyView.getVisibility() != View.VISIBLE) {
                    final Animation animation = AnimationUtils.loadAnimation(SwaApp.instance, R.anim.animation_filter_fade_in);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.startAnimation(animation);
                }
            }
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer is removed from the old adapter first so it no longer receives that
        // adapter's notifications. A null adapter gets no observer, and updateEmptyView then
        // returns without any change.
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyView();
    }

    public EmptyRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
