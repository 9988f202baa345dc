/*
 * Dispatches clicks on the bonus dashboard according to the mode fixed at construction. Mode 0
 * opens the notification overview, mode 1 calls LunamasUtils.openAllPartners(), and any other
 * value shows the scanner fragment.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.galdebex.android.lunamas.utils.LunamasUtils;

public final class BonusClickListener implements View.OnClickListener {
    public final int mode;

    public BonusClickListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity mainActivity = SwaApp.instance.mainActivity;
                Fragment fragment = new NotificationOverviewFragment();
                // An empty Bundle is attached when none is set, so the fragment's getArguments()
                // is never null.
                if (fragment.getArguments() == null) {
                    fragment.setArguments(new Bundle());
                }
                mainActivity.openFragment(fragment, 4);
                return;
            case 1:
                LunamasUtils.openAllPartners();
                return;
            default:
                SwaApp.instance.showFragment(ScannerFragment.newInstance());
                return;
        }
    }
}
