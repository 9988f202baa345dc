package androidx.swiperefreshlayout.widget;

import android.view.animation.Animation;

import de.zenletor.smartcity.components.bonus.fragments.FadeInAnimationListener;

/**
 * The app's animation listeners that R8 merged into one class; type tells the call site.
 */
public final class g implements Animation.AnimationListener {

    public final Object owner;
    public final int type;

    public g(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        switch (type) {
            case 2:
                // FadeInAnimationListener: the scanner's result icon has faded in; the animation is over
                ((FadeInAnimationListener) owner).fragment.animating = false;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
