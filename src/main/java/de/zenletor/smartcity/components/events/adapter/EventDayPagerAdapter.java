package de.zenletor.smartcity.components.events.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.l0;
import androidx.fragment.app.r;
import androidx.fragment.app.r0;

import de.zenletor.smartcity.components.events.fragment.EventsPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pageadapter implementation for the events page with day tabs.
 */
public final class EventDayPagerAdapter extends r0 {

	public List pageDays;
	public int startPosition;

	/**
	 * The list is kept, not copied, so later changes to it show in the page count and in newly
	 * built pages.
	 */
	public EventDayPagerAdapter(l0 fragmentManagerParam, ArrayList pages, int startPos) {
		super(fragmentManagerParam);
		pageDays = pages;
		startPosition = startPos;
	}

	// POSITION_NONE: pages are recreated when the data changes
	@Override
	public final int d() {
		return -2;
	}

	@Override
	public final r m(int position) {
		// Each page is a new EventsPageFragment that receives its day string under EVENT_PAGE_DAY.
		String date = (String) pageDays.get(position);
		r pageFragment = new EventsPageFragment();
		if (pageFragment.k_2 == null) {
			Bundle dateBundle = new Bundle();
			dateBundle.putString("EVENT_PAGE_DAY", date);
			pageFragment.g0(dateBundle);
		}
		return pageFragment;
	}

	@Override
	public final int c() {
		return pageDays.size();
	}

	@Override
	public final void a(ViewGroup container, int position, Object object) {
		container.removeView(((r) object).L);
		super.a(container, position, object);
	}

	// no page state is saved
	@Override
	public final Parcelable i() {
		return null;
	}
}
