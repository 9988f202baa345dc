/*
 * Switches the scanner screen between a camera layout on tab 0 and the button layout on other
 * tabs, and the fragment's scanning flag records which one is shown. Choosing tab 0 checks the
 * camera permission first. If the permission is missing, tab 1 is selected and a permission dialog
 * appears, so the preview is not shown without it. Leaving tab 0 calls applyButtonLayout only when
 * scanning is on.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import de.zenletor.smartcity.utils.CameraPermissionHelper;
import de.swacity.R;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final ScannerFragment fragment;

    public TabSelectionListener(ScannerFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            Context context = this.fragment.getContext();
            CameraPermissionHelper permissionHelper = new CameraPermissionHelper(context);
            boolean hasPermission;
            // Below API 23 permissions are granted at install, so the check counts as passed; 0 is
            // PERMISSION_GRANTED.
            if (Build.VERSION.SDK_INT >= 23) {
                hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0;
            } else {
                hasPermission = true;
            }

            if (hasPermission) {
                if (tab.getPosition() == 0 && !this.fragment.scanning) {
                    // XOR with true flips the flag, which here always goes from false to true
                    // because of the check above.
                    this.fragment.scanning = true ^ this.fragment.scanning;
                    int margin = (int)this.fragment.getResources().getDimension(R.dimen.scan_and_citycard_guideline_constraintGuide_end);
                    ConstraintLayout initialLayout = this.fragment.binding.constraintLayout;
                    if (initialLayout != null) {
                        // Pin the button guideline to the end margin and show the camera preview
                        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                        constraintSet.clone(initialLayout);
                        constraintSet.getConstraint(R.id.scan_n_citycard_button_guideline).layout.guideBegin = margin;
                        // Setting guideEnd and guidePercent to -1 leaves the guideline placed by
                        // guideBegin alone.
                        constraintSet.getConstraint(R.id.scan_n_citycard_button_guideline).layout.guideEnd = -1;
                        constraintSet.getConstraint(R.id.scan_n_citycard_button_guideline).layout.guidePercent = -1.0F;
                        constraintSet.applyTo(initialLayout);
                        this.fragment.binding.scannerOverlay.setVisibility(View.VISIBLE);
                        this.fragment.binding.surfaceView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                TabLayout.Tab otherTab = this.fragment.binding.tabLayout.getTabAt(1);
                // Selecting tab 1 runs this listener again for that tab, which resets the layout
                // only if scanning was on.
                otherTab.select();
                permissionHelper.showCameraPermissionDialog();
            }
        } else if (this.fragment.scanning) {
            this.fragment.applyButtonLayout();
            this.fragment.scanning = true ^ this.fragment.scanning;
        }

    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
