/*
 * Keeps a TabLayout's selected tab in step with a ViewPager by passing each page change to
 * TabLayout's own page-change listener; onPageSelected runs the inherited handling first.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import com.google.android.material.tabs.TabLayout;

import de.zenletor.smartcity.SwaApp;

public final class VoucherPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    public VoucherPageChangeListener(final TabLayout tabLayout) {
        super(tabLayout);
    }

    @Override
    public final void onPageSelected(final int position) {
        super.onPageSelected(position);

        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }
}
