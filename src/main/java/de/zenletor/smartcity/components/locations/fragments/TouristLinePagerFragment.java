/*
 * Hosts the two pages of one tourist line. onCreate loads the TouristLineItem from the database by
 * the integer argument "touristline_item", and onCreateView hands it to a
 * BonusOverviewPagerAdapter on a view pager whose swiping is disabled. Pages change only through
 * showPage: it opens the first page on every view creation, and a LocationClearedEvent received by
 * the @Subscribe handler flips between pages 0 and 1.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.adapter.BonusOverviewPagerAdapter;
import de.zenletor.smartcity.components.locations.ottoevents.BooleanStateEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationClearedEvent;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;
import de.zenletor.smartcity.components.locations.uielements.LocationResultsEmptyViewPager;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

public class TouristLinePagerFragment extends Fragment {

    public static final int DEFAULT_PAGE = 0;
    public TouristLineItem touristLineItem;
    public BonusOverviewPagerAdapter pagerAdapter;

    public androidx.activity.result.d binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = this.getArguments();
        // Without arguments, touristLineItem stays null and is passed on to the adapter as is.
        if (args != null) {
            com.orm.query.Select select = new com.orm.query.Select(TouristLineItem.class);
            com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
            // Matches rows whose identifier column equals the argument, and first keeps only the
            // first matching row.
            com.orm.query.Condition condition = new com.orm.query.Condition("identifier");
            condition.eq(args.getInt("touristline_item"));
            conditions[0] = condition;
            select.where(conditions);
            touristLineItem = (TouristLineItem) select.first();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = androidx.activity.result.d.q(inflater, container);
        RelativeLayout layout = binding.p();
        // The retained instance keeps touristLineItem and pagerAdapter across configuration
        // changes, which is why the adapter below is created only when it is missing.
        setRetainInstance(true);
        com.bumptech.glide.e.register(this);

        com.bumptech.glide.f.hideFab();

        // Applying adapter for tab layout viewpager
        ((LocationResultsEmptyViewPager) binding.g_2).setOffscreenPageLimit(1);
        if (pagerAdapter == null) {
            pagerAdapter = new BonusOverviewPagerAdapter(getChildFragmentManager(), touristLineItem);
        }
        ((LocationResultsEmptyViewPager) binding.g_2).setAdapter(pagerAdapter);
        ((LocationResultsEmptyViewPager) binding.g_2).setPagingEnabled(false);

        // Every new view starts on page 0, whichever page was shown before.
        showPage(DEFAULT_PAGE);
        return layout;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Returning false leaves every menu item to other handlers.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // do nothing
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.bumptech.glide.e.post(new BooleanStateEvent(true));
        com.bumptech.glide.e.unregister(this);
        LunamasUtils.clearScreenState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.bumptech.glide.e.register(this);
        com.bumptech.glide.e.post(new DateSelectedEvent(getString(R.string.toolbar_title_touristlines), true));
    }

    /**
     * Sets the current page of the view pager
     *
     * @param page page index, 1 for the second page, anything else for the first
     */
    public final void showPage(int page) {
        switch (page) {
            case 1:
                ((LocationResultsEmptyViewPager) binding.g_2).setCurrentItem(1, true);
                break;
            default:
                ((LocationResultsEmptyViewPager) binding.g_2).setCurrentItem(0, true);
        }
    }

    /**
     * Switches between both touristline views
     *
     * @param event switch event
     */
    @Subscribe
    public void onTouristlineSwitchPageEvent(LocationClearedEvent event) {
        // Any page other than 1 switches to 1, and page 1 switches back to 0. For example,
        // pressing twice from page 0 goes to 1 and then back to 0.
        if (((LocationResultsEmptyViewPager) binding.g_2).getCurrentItem() != 1) {
            showPage(1);
            return;
        }
        showPage(0);
    }
}
