package androidx.swiperefreshlayout.widget;

import android.animation.ValueAnimator;

import de.zenletor.smartcity.uielements.SwaTextview;

/**
 * The app's animator update listeners that R8 merged into one class; type tells the call site.
 */
public final class c implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final Object owner;
    public final Object target;

    public c(final int type, final Object owner, final Object target) {
        this.type = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        switch (type) {
            case 1:
                // DaysWeekView: the animated background colour of a day label
                ((SwaTextview) target).getBackground().mutate().setTint((Integer) animation.getAnimatedValue());
                break;
            default:
                break;
        }
    }
}
