package de.zenletor.smartcity.components.bonus.fragments;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import de.zenletor.smartcity.utils.PermissionHelper;
import de.swacity.R;

/**
 * Tab 0 opens the camera scanner and any other tab closes it. scanning records which of the two
 * layouts is currently applied.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final ScannerFragment fragment;

    public TabSelectionListener(ScannerFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override
    public final void c(TabLayout.Tab tab) {
        if (tab.d == 0) {
            Context context = this.fragment.s();
            PermissionHelper permissionHelper = new PermissionHelper(context);
            boolean hasPermission;
            // Below API 23 there is no runtime permission check, so the camera permission is
            // treated as granted. A result of 0 means granted.
            if (Build.VERSION.SDK_INT >= 23) {
                hasPermission = androidx.core.content.g.a(context, "android.permission.CAMERA") == 0;
            } else {
                hasPermission = true;
            }

            if (hasPermission) {
                // The scanning guard stops a repeated selection from re-applying the layout. Here
                // the flip always sets scanning to true.
                if (tab.d == 0 && !this.fragment.scanning) {
                    this.fragment.scanning = true ^ this.fragment.scanning;
                    int margin = (int)this.fragment.w().getDimension(R.dimen.scan_and_citycard_guideline_constraintGuide_end);
                    ConstraintLayout initialLayout = this.fragment.binding.constraintLayout;
                    // If constraintLayout is null, scanning is still true but neither the overlay
                    // nor the preview is shown.
                    if (initialLayout != null) {
                        // Pin the button guideline to the end margin and show the camera preview
                        androidx.constraintlayout.widget.m constraintSet = new androidx.constraintlayout.widget.m();
                        // The constraint set is copied from the current layout, the guideline is
                        // edited, and the set is applied back to the same layout.
                        constraintSet.c(initialLayout);
                        constraintSet.g(R.id.scan_n_citycard_button_guideline).d.e = margin;
                        constraintSet.g(R.id.scan_n_citycard_button_guideline).d.d = -1;
                        constraintSet.g(R.id.scan_n_citycard_button_guideline).d.f = -1.0F;
                        constraintSet.a(initialLayout);
                        this.fragment.binding.scannerOverlay.setVisibility(View.VISIBLE);
                        this.fragment.binding.surfaceView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Without permission, tab 1 is selected instead and the permission dialog opens,
                // and scanning stays false.
                TabLayout.Tab otherTab = this.fragment.binding.tabLayout.g(1);
                otherTab.a();
                permissionHelper.showCameraPermissionDialog();
            }
        } else if (this.fragment.scanning) {
            // The button layout is restored before scanning flips back to false.
            this.fragment.applyButtonLayout();
            this.fragment.scanning = true ^ this.fragment.scanning;
        }

    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }
}
