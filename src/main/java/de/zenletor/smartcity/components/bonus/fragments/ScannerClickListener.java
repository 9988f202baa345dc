/*
 * Click handler for the scanner screen, where the action code picks one of two ways of leaving.
 * Action 0 stops the fragment's camera source and releases its barcode detector, each only if it
 * is set, then goes back in the current activity and calls showBottomBar. Any other action goes
 * back through the app-wide activity only when the fragment is not animating; while it animates
 * the click does nothing.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.view.View;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.zenletor.smartcity.SwaApp;

public final class ScannerClickListener implements View.OnClickListener {
    public final int action;
    public final ScannerFragment fragment;

    public ScannerClickListener(ScannerFragment scannerFragment, int i) {
        this.action = i;
        this.fragment = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ScannerFragment scannerFragment = this.fragment;
        // Action 0 shuts the scanner down before leaving; any other action only goes back
        if (i != 0) {
            if (!scannerFragment.animating) {
                SwaApp.instance.currentActivity.onBackPressed();
                return;
            }
        } else {
            CameraSource cameraSource = scannerFragment.cameraSource;
            if (cameraSource != null) {
                cameraSource.stop();
            }
            BarcodeDetector barcodeDetector = scannerFragment.barcodeDetector;
            if (barcodeDetector != null) {
                barcodeDetector.release();
            }
            scannerFragment.app.currentActivity.onBackPressed();
            com.bumptech.glide.f.showBottomBar();
        }
    }
}
