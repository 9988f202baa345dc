/*
 * Shows or hides the owner fragment's second item container around one animation. It makes the
 * container visible before a show animation plays, and removes it from layout only after a hide
 * animation finishes.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * With mode 0 the container becomes VISIBLE (0) when the animation starts. With any other mode it
 * becomes GONE (8) when the animation ends.
 */
public final class TouristLineVisibilityAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final TouristLineMapFragment owner;


    public TouristLineVisibilityAnimationListener(TouristLineMapFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Mode 0 has nothing to do at the end, because the container was already made visible when
        // the animation began.
        switch(mode) {
            case 0:
                break;
            default:
                ((FrameLayout) owner.binding.secondItem).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Case 0 falls through into the default break, so the start callback only ever sets
        // VISIBLE.
        switch(mode) {
            case 0:
                ((FrameLayout) owner.binding.secondItem).setVisibility(View.VISIBLE);
            default:
                break;
        }
    }
}
