/*
 * An animator listener that ties the visibility of LocationDetailFragment's root layout and
 * primary image to an animation. Mode 0 makes both views visible as the animation starts, so a
 * show animation is seen from its first frame. Mode 1 sets both to GONE once the animation ends,
 * so a hide animation runs fully before the views are removed from layout.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewVisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final LocationDetailFragment fragment;

    /**
     * Instantiates a new View visibility animator listener.
     *
     * @param fragment the fragment
     * @param mode     the mode
     */
     public ViewVisibilityAnimatorListener(final LocationDetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Only mode 0 acts at the start. Other modes fall through to the adapter's empty default.
        switch (mode) {
            case 0: {
                fragment.binding.rootLayout.setVisibility(View.VISIBLE);
                fragment.binding.primaryImage.setVisibility(View.VISIBLE);
                break;
            }
            default:
                super.onAnimationStart(animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Only mode 1 acts at the end, so a mode-0 listener leaves the views visible after its
        // animation.
        switch (mode) {
            case 1: {
                fragment.binding.rootLayout.setVisibility(View.GONE);
                fragment.binding.primaryImage.setVisibility(View.GONE);
                break;
            }
            default:
                super.onAnimationEnd(animation);
        }
    }
}
