package de.zenletor.smartcity.components.locations.uielements;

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
import de.zenletor.smartcity.components.locations.adapters.TeaserPagerAdapter;
import de.swacity.R;

/**
 * this viewpager dipslays a placeholder when he doesn't have any data.
 * the empty view can be any view and will be displayed when the adapter has no data {@link TeaserPagerAdapter} for more info
 * look at {@link #updateEmptyView()}.
 * Don't forget to call {@link #setEmptyView(View)} before item is added to the view so the updateEmptyView()
 * has an effect.
 * by default this viewpager is not swipeable please call {@link #setPagingEnabled(boolean)} first.
 */
public class LocationResultsEmptyViewPager extends ViewPager {

  // observes data changes of the current adapter
  public final p2 dataSetObserver = new p2(this, 4);
  public View emptyView;

  //disabled by default
  public boolean pagingEnabled = false;

  public LocationResultsEmptyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Moves the observer from the old adapter to the new one, so a replaced adapter no longer drives
   * the empty view and the observer is not registered twice.
   */
  @Override
  public void setAdapter(PagerAdapter adapter) {
    final PagerAdapter oldAdapter = getAdapter();

    if (oldAdapter != null) {
      oldAdapter.unregisterDataSetObserver(dataSetObserver);
    }
    super.setAdapter(adapter);
    if (adapter != null) {
      adapter.registerDataSetObserver(dataSetObserver);
    }

  }

  /**
   * Does nothing until both an empty view and an adapter are set. The adapter is cast to
   * TeaserPagerAdapter, so any other adapter type throws ClassCastException.
   */
  public final void updateEmptyView() {
    if (emptyView != null && getAdapter() != null) {
      //we will add some checks here to display the empty view or not
      TeaserPagerAdapter adapter = (TeaserPagerAdapter) getAdapter();
      boolean hasData = false;

      // Data means a non-empty route list, a non-empty location list, or a teaser whose shouldShow
      // is true, checked in that order.
      if (adapter.routeList != null && adapter.routeList.size() > 0) {
        hasData = true;
      } else if (adapter.locationList != null && adapter.locationList.size() > 0) {
        hasData = true;
      } else if (adapter.teaser != null && adapter.teaser.shouldShow()) {
        hasData = true;
      }

      if (hasData) {
        // Returning when the state is unchanged keeps the fade from replaying on every data
        // change.
        if (emptyView.getVisibility() == GONE) {
          //the view is already invisible
          return;
        }
        Animation a = AnimationUtils.loadAnimation(SwaApp.instance, R.anim.animation_filter_fade_out);
        emptyView.startAnimation(a);
        emptyView.setVisibility(GONE);
      } else {
        if (emptyView.getVisibility() == VISIBLE) {
          //the view is already visible
          return;
        }

        // The view is made visible before the fade-in starts, the reverse of the fade-out order
        // above.
        Animation a = AnimationUtils.loadAnimation(SwaApp.instance, R.anim.animation_filter_fade_in);
        emptyView.setVisibility(VISIBLE);
        emptyView.startAnimation(a);
      }
    }
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent touchEvent) {
    // With paging off, touches are neither intercepted nor consumed, so swiping never changes the
    // page; setCurrentItem still does.
    if (pagingEnabled) {
      return super.onInterceptTouchEvent(touchEvent);
    }

    return false;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    if (pagingEnabled) {
      return super.onTouchEvent(ev);
    }

    return false;
  }

  /**
   * Sets the view that is shown while the adapter has no data.
   */
  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    // Applies the current adapter state at once; without an adapter this does nothing.
    updateEmptyView();
  }

  /**
   * enable or disable paging (swiping next) for this viewpager.
   */
  public void setPagingEnabled(boolean enable){
    this.pagingEnabled = enable;
  }

}
