/*
 * Handles barcode detections from the vision detector and acts only on the first code found while
 * the owning ScannerFragment is not already busy with one. The fragment's pending flag is the
 * state they share: it is set here before any handling, so later detection batches are ignored
 * until other code on the fragment clears it. A code whose raw value contains one of two fixed URL
 * fragments goes to ScannerFragment.runOnUi with a matching message resource, and any other code
 * goes to handleQrCode.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.content.Context;
import android.os.Vibrator;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import de.swacity.R;

public final class BarcodeProcessor implements Detector.Processor {
    public final ScannerFragment fragment;

    public BarcodeProcessor(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void receiveDetections(Detector.Detections detections) {
        SparseArray barcodeSparseArray = detections.getDetectedItems();
        // Handle only the first detected code
        if (barcodeSparseArray.size() != 0 && !this.fragment.pending) {
            // The flag is raised before vibrating and dispatching, so detections from the next
            // frames return at once.
            this.fragment.pending = true;
            Vibrator vibrator = (Vibrator)this.fragment.app.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500L);
            String qrCodeUrl = ((Barcode)barcodeSparseArray.valueAt(0)).rawValue;
            this.fragment.getActivity();
            if (qrCodeUrl.contains("https://www.grid-operator.example/")) {
                ScannerFragment.runOnUi(this.fragment, qrCodeUrl, R.string.open_metervalue_submit_message_swa_netze);
            } else if (qrCodeUrl.contains("customer-portal.energy-supplier.example")) {
                ScannerFragment.runOnUi(this.fragment, qrCodeUrl, R.string.open_metervalue_submit_message_augsburg_energy);
            } else {
                this.fragment.handleQrCode(qrCodeUrl);
            }

        }
    }

    @Override
    public final void release() {
    }
}
