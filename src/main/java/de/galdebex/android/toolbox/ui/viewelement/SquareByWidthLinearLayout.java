package de.galdebex.android.toolbox.ui.viewelement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout which is forced to be squared and so has same value for width as for height.
 */
public class SquareByWidthLinearLayout extends LinearLayout {

    public SquareByWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height is measured against the width's spec, so an exact width yields the same exact
     * height. Children also receive the width spec as their height constraint.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // only the width dimension is used for both so quadratic will be the result.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
