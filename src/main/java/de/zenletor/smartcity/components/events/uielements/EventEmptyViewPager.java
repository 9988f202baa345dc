/*
 * A ViewPager whose swiping can be switched off and which fades a separate empty view in or out
 * based on the start position of its EventDayPagerAdapter. setAdapter moves the observer field
 * from the old adapter to the new one, and setEmptyView and updateEmptyViewVisibility decide
 * whether the empty view is shown.
 */
package de.zenletor.smartcity.components.events.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.p2;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.adapter.EventDayPagerAdapter;
import de.swacity.R;

public class EventEmptyViewPager extends ViewPager {

    /**
     * Registered only on the adapter that is currently set; setAdapter unregisters it from the
     * adapter being replaced.
     */
    public final p2 observer = new p2(this, 3);
    public boolean pagingEnabled = true;
    public View emptyView;

    public EventEmptyViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {

        PagerAdapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(this.observer);
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        // With paging off, returning false here and in onTouchEvent means the pager neither
        // intercepts nor consumes touches, so its pages cannot be swiped.
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Enables or disables touch interaction with the pager
     */
    public void setPagingEnabled(boolean b) {

        pagingEnabled = b;
    }


    public void setEmptyView(View emptyView) {

        this.emptyView = emptyView;
        // Takes effect at once only if an adapter is already set; otherwise nothing changes until
        // a later call.
        updateEmptyViewVisibility();
    }

    public final void updateEmptyViewVisibility() {

        // Assumes the adapter is an EventDayPagerAdapter. A start position of 0 or less shows the
        // empty view and anything above hides it: 0 fades it in, 3 fades it out.
        if (emptyView != null && getAdapter() != null) {
            int startPosition = ((EventDayPagerAdapter) getAdapter()).startPosition;
            if (startPosition <= 0) {
                // Returning early when the view is already in the target state keeps repeated
                // calls from replaying the animation.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    return;
                }

                Animation fadeIn = AnimationUtils.loadAnimation(SwaApp.instance, R.anim.animation_filter_fade_in);

                emptyView.setVisibility(VISIBLE);
                emptyView.startAnimation(fadeIn);
            } else {
                if (emptyView.getVisibility() == GONE) {
                    return;
                }

                Animation fadeOut = AnimationUtils.loadAnimation(SwaApp.instance, R.anim.animation_filter_fade_out);

                emptyView.startAnimation(fadeOut);
                emptyView.setVisibility(GONE);
            }
        }
    }

}
