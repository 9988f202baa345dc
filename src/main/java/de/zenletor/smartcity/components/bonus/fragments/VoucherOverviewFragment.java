/*
 * Hosts the voucher pages in a ViewPager linked to a TabLayout, opening at a page chosen through
 * the fragment arguments. newInstance gives the fragment an empty arguments Bundle, onCreate reads
 * voucher_overview_start_position from it, and onCreateView builds the pager adapter, ties the
 * tabs to the pager and jumps to that page. onResume and onPause register and unregister the
 * fragment in matching pairs.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.adapter.BonusOverviewPagerAdapter;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

/**
 * Shows the voucher overview in tabs
 *
 */
public final class VoucherOverviewFragment extends Fragment {

    public androidx.activity.result.d pageBinding;
    /**
     * Index of the page shown first; stays 0 unless the arguments carry a start position.
     */
    public int startPosition = 0;

    public static VoucherOverviewFragment newInstance() {

        VoucherOverviewFragment fragment = new VoucherOverviewFragment();
        // A freshly constructed fragment has no arguments, so this gives callers a Bundle they can
        // put the start position into before the fragment is created.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }

        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            startPosition = getArguments().getInt("voucher_overview_start_position", 0);
        }

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_voucher_overview, container, false);

        int i = R.id.voucher_overview_tablayout;
        TabLayout tab = (TabLayout) LunamasUtils.findChildViewById(view, R.id.voucher_overview_tablayout);
        if (tab != null) {
            // i is switched to the pager id so a missing ViewPager is reported by its own name.
            i = R.id.voucher_overview_viewpager;
            ViewPager viewPager = (ViewPager) LunamasUtils.findChildViewById(view, R.id.voucher_overview_viewpager);
            if (viewPager != null) {
                pageBinding = new androidx.activity.result.d((LinearLayout) view, tab, viewPager, 20, 0);

                setRetainInstance(false);

                // inform the main screen to set the correct title
                com.bumptech.glide.e.post(new DateSelectedEvent(getString(R.string.toolbar_title_vouchers), true));

                com.bumptech.glide.f.hideFab();
                // The adapter uses the child fragment manager, so the page fragments belong to
                // this fragment; it is set on the pager before setupWithViewPager, which builds
                // the tabs from it, and setCurrentItem runs last without animation, with ViewPager
                // clamping an out-of-range start position to the first or last page.
                BonusOverviewPagerAdapter adapter = new BonusOverviewPagerAdapter(getContext(), getChildFragmentManager());
                ((ViewPager) pageBinding.h_2).setAdapter(adapter);
                ((TabLayout) pageBinding.g_2).setupWithViewPager(((ViewPager) pageBinding.h_2));
                ((ViewPager) pageBinding.h_2).setCurrentItem(startPosition, false);

                ((ViewPager) pageBinding.h_2).addOnPageChangeListener(new VoucherPageChangeListener(((TabLayout) pageBinding.g_2)));


                return (LinearLayout) pageBinding.f;
            }
        }

        final String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + resourceName);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        pageBinding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // LunamasUtils.cleanUp runs on every pause, after the unregister call.
        com.bumptech.glide.e.unregister(this);
        LunamasUtils.cleanUp();
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.bumptech.glide.e.register(this);
    }
}
