/*
 * Listener that runs when an earlier animation ends: it makes the layout and the image view
 * visible and fades the image from fully transparent to opaque over one second. A further listener
 * attached to that fade runs the next step when the fade ends.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class FadeInAnimationListener implements Animation.AnimationListener {
    public final boolean success;
    public final ScannerFragment fragment;
    public final View layout;
    public final View imageView;

    public FadeInAnimationListener(ScannerFragment scannerFragment, LinearLayout linearLayout, ImageView imageView, boolean z) {
        this.fragment = scannerFragment;
        this.layout = linearLayout;
        this.imageView = imageView;
        this.success = z;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Both views are shown before the fade starts, because an alpha animation on a hidden view
        // would not be seen.
        this.layout.setVisibility(View.VISIBLE);
        this.imageView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setAnimationListener(new androidx.swiperefreshlayout.widget.g(this, 2));
        this.imageView.startAnimation(alphaAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
