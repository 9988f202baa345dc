/*
 * Reacts to the end of a star fade. With action 0 it hides the faded star. With any other action
 * it checks whether the star is the ninth one and, if so, starts a one-second fade-out on every
 * star of the owning StarAnimationView. Each fade-out gets a new listener with action 0, so the
 * second pass ends with the stars gone instead of fading again.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import de.swacity.R;

    public final class StarFadeListener implements Animation.AnimationListener {

        public final StarAnimationView animationView;

        public final ImageView view;

        /**
         * 0 hides the view after its animation; every other value, such as the 1 passed by
         * StarAnimationView, runs animateEndStarAndGone.
         */
        public final int action;

        public StarFadeListener(StarAnimationView animationView,
                                ImageView view,
                                int action) {
            this.animationView = animationView;
            this.view = view;
            this.action = action;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // nothing
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            switch(this.action) {
                case 0:
                    this.hideView();
                    return;
                default:
                    this.animateEndStarAndGone();
                    return;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // nothing
        }

        private void hideView() {
            this.view.setVisibility(View.GONE);
        }

        // once the last star has faded in, fade all stars out again
        private void animateEndStarAndGone() {
            // Only the ninth star starts the fade-out, so it runs once even though all nine
            // fade-in listeners reach this method.
            if(this.view.getId() == R.id.star_animation_9) {
                for(ImageView v : this.animationView.starViews) {
                    if(v != null) {
                        Animation a = new AlphaAnimation(1.00f, 0.00f);
                        a.setDuration(1000);
                        a.setRepeatCount(0);
                        a.setAnimationListener(new StarFadeListener(this.animationView,v,0));
                        v.startAnimation(a);
                    }
                }
            }
        }
    }
