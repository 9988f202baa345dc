/*
 * Supplies one EventsPageFragment per day tab of a ViewPager. Each fragment is built on demand
 * from a day string in pageDays, and the size of pageDays sets the number of tabs. Because every
 * item reports a changed position, the pager rebuilds its pages whenever it is told the data
 * changed.
 */
package de.zenletor.smartcity.components.events.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.zenletor.smartcity.components.events.fragment.EventsPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pageadapter implementation for the events page with day tabs.
 */
public final class EventDayPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Each entry is read as a String day and handed to its page. The list's size is the tab count.
	 */
	public List pageDays;
	public int startPosition;

	public EventDayPagerAdapter(FragmentManager fragmentManagerParam, ArrayList pages, int startPos) {
		super(fragmentManagerParam);
		pageDays = pages;
		startPosition = startPos;
	}

	// POSITION_NONE: pages are recreated when the data changes
	@Override
	public final int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public final Fragment getItem(int position) {
		// For example, position 2 takes the third day string and passes it to a new fragment in an
		// argument bundle under the key EVENT_PAGE_DAY.
		String date = (String) pageDays.get(position);
		Fragment pageFragment = new EventsPageFragment();
		if (pageFragment.getArguments() == null) {
			Bundle dateBundle = new Bundle();
			dateBundle.putString("EVENT_PAGE_DAY", date);
			pageFragment.setArguments(dateBundle);
		}
		return pageFragment;
	}

	@Override
	public final int getCount() {
		return pageDays.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The fragment's view is detached from the container first, and then the base class
		// removes the fragment itself.
		container.removeView(((Fragment) object).getView());
		super.destroyItem(container, position, object);
	}

	// no page state is saved
	@Override
	public final Parcelable saveState() {
		return null;
	}
}
