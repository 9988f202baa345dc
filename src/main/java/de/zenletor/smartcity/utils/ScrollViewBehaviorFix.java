/*
 * Extends the app bar scrolling behavior so the scrolling child gets a bottom padding tied to how
 * far the app bar has scrolled. The padding shrinks as the bar collapses, and it is applied only
 * when its value changes.
 */
package de.zenletor.smartcity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollViewBehaviorFix extends AppBarLayout.ScrollingViewBehavior {

    /**
     * Set from the first dependency seen and reused afterwards; the cast requires that dependency
     * to be an AppBarLayout.
     */
    public AppBarLayout appBarLayout;

    // A constructor done like this can be used in XML files xmlns:app
    public ScrollViewBehaviorFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
// Sets the child's bottom padding to the app bar's scroll range plus its top offset
    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent, final View child, final View dependency) {

        if ( null==appBarLayout ) {
            appBarLayout = (AppBarLayout) dependency;
        }

        super.onDependentViewChanged(parent, child, dependency);

        final AppBarLayout appBarLayout = this.appBarLayout;
        boolean paddingChanged = false;
        // Example: a scroll range of 300 with top 0 (expanded) gives 300; when the bar is fully
        // collapsed, top is -300 and the padding becomes 0.
        int totalTopPadding = appBarLayout.getTotalScrollRange()+appBarLayout.getTop();

        if( totalTopPadding!=child.getPaddingBottom() ) {
            paddingChanged = true;
        }

        if( paddingChanged==true ) {
            child.setPadding(child.getPaddingLeft(),child.getPaddingTop(),child.getPaddingRight(),totalTopPadding);
            child.requestLayout();
        }

        // Returns true only when the padding changed, which tells CoordinatorLayout that the
        // child's size or position changed.
        return paddingChanged;
    }

    /**
     * A constructor with no arguments, for creating the behavior in code.
     */
    public ScrollViewBehaviorFix() {}
}
