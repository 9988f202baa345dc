/*
 * Animation listener that applies a stored visibility to one of the fragment's views at a chosen
 * point of the animation. With type 0 it changes binding.leftLayout, and with any other type
 * binding.frameLayout; repeats are ignored.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

    // type 0 applies the visibility when the animation ends, any other type when it starts
    public final int type;
    public final LocationMapFragment fragment;
    public final int visibility;

    public VisibilityAnimationListener(LocationMapFragment locationMapFragment, int visibility, int type) {
        this.type = type;
        this.fragment = locationMapFragment;
        this.visibility = visibility;
    }

    /**
     * Only type 0 acts here, so leftLayout keeps its old state for the whole animation.
     */
    @Override
    public final void onAnimationEnd(Animation av) {
        switch (this.type) {
            case 0:
                fragment.binding.leftLayout.setVisibility(visibility);
                return;
            default:
        }
    }

    @Override
    public final void onAnimationRepeat(Animation av) {
    }

    /**
     * Non-zero types act here, so frameLayout takes the new visibility before the animation plays;
     * with View.VISIBLE, for example, it is shown from the first frame.
     */
    @Override
    public final void onAnimationStart(Animation av) {
        switch (this.type) {
            case 0:
                return;
            default:
                fragment.binding.frameLayout.setVisibility(visibility);
        }
    }

}
