/*
 * Animator listener that toggles the main activity's second floating action button. Mode 0 hides
 * it once the animation ends, and mode 1 shows it as the animation starts. All other callbacks,
 * and the other mode's hook, fall through to the adapter's empty defaults.
 */
package de.zenletor.smartcity.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zenletor.smartcity.SwaApp;

public final class FabVisibilityListener extends AnimatorListenerAdapter {

    public final int mode;

    public FabVisibilityListener(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Hiding the button only at the end keeps it visible while its animation runs;
        // mainActivity must be non-null at this point.
        switch(this.mode) {
            case 0:
                ((FloatingActionButton) SwaApp.instance.mainActivity.binding.secondText).setVisibility(View.GONE);
                break;

            default:{
                super.onAnimationEnd(animator);
            }
        }
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        switch(this.mode) {
            case 1:
                ((FloatingActionButton) SwaApp.instance.mainActivity.binding.secondText).setVisibility(View.VISIBLE);
                break;

            default:{
                super.onAnimationStart(animator);
            }
        }
    }

}
