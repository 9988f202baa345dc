/*
 * Shows nine star images that fade in together and then fade out. The constructor inflates the
 * star layout into this view, collects the stars into starViews and starts a fade-in on each, with
 * a StarFadeListener set to action 1. The ninth star's fade-in lasts longest, and when it ends its
 * listener fades every star out and then hides it.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.zenletor.smartcity.SwaApp;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import java.util.Random;

    public final class StarAnimationView extends RelativeLayout {

        /**
         * Shared with StarFadeListener, which walks this array to fade all stars out; slots 0 to 8
         * hold stars 1 to 9.
         */
        public final ImageView[] starViews = new ImageView[9];

        public StarAnimationView(SwaApp app) {
            super(app);
            View rootView = LayoutInflater.from(app).inflate(R.layout.uielement_star_animation_view,this,true);
            this.starViews[0] = requireStar(rootView, R.id.star_animation_1);
            this.starViews[1] = requireStar(rootView, R.id.star_animation_2);
            this.starViews[2] = requireStar(rootView, R.id.star_animation_3);
            this.starViews[3] = requireStar(rootView, R.id.star_animation_4);
            this.starViews[4] = requireStar(rootView, R.id.star_animation_5);
            this.starViews[5] = requireStar(rootView, R.id.star_animation_6);
            this.starViews[6] = requireStar(rootView, R.id.star_animation_7);
            this.starViews[7] = requireStar(rootView, R.id.star_animation_8);
            this.starViews[8] = requireStar(rootView, R.id.star_animation_9);
            for(ImageView v : this.starViews) {
                if(v != null) {
                    // random fade-in delay; the last star always takes 5 seconds
                    int offset = 2;
                    // nextInt(3) yields 0, 1 or 2, so the fade-in duration is 2, 1002 or 2002 ms.
                    offset += ((int) new Random().nextInt(3)) *1000;
                    if(v.getId() == R.id.star_animation_9) {
                        // At 5000 ms the ninth star outlasts every other star, whose longest is
                        // 2002 ms, so its end marks the end of the whole fade-in.
                        offset = 5000;
                    }
                    Animation a = new AlphaAnimation(0.00f, 1.00f);
                    a.setDuration(offset);
                    a.setRepeatCount(0);
                    a.setAnimationListener(new StarFadeListener(this,v,1));
                    v.startAnimation(a);
                }
            }
        }

        /**
         * A layout lacking any of the nine stars makes construction fail with a
         * NullPointerException that names the missing resource.
         */
        private static ImageView requireStar(View rootView, int id) {
            ImageView star = (ImageView) LunamasUtils.findChildViewById(rootView, id);
            if(star == null) {
                String resourceName = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            return star;
        }
    }
