/*
 * Ties the scanner camera to the lifetime of its preview surface. When the surface appears, a
 * CameraSource is built from the fragment's barcode detector and started on the fragment's surface
 * view, and when the surface goes away that source is stopped. The built source is stored on the
 * fragment, so other code can stop it too.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final ScannerFragment fragment;

    public CameraSurfaceCallback(ScannerFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            CameraSource.Builder builder = new CameraSource.Builder(this.fragment.app, this.fragment.barcodeDetector);
            builder.setAutoFocusEnabled(true);
            // Height is passed as the requested width and width as the requested height, so a
            // 1080x1920 surface asks for a 1920x1080 preview.
            builder.setRequestedPreviewSize(surfaceHolder.getSurfaceFrame().height(), surfaceHolder.getSurfaceFrame().width());
            this.fragment.cameraSource = builder.build();
            this.fragment.cameraSource.start(this.fragment.binding.surfaceView.getHolder());
        } catch (IOException e) {
            Log.e("ScannerFragment", "surfaceCreated: " + e.getMessage());
        } catch (SecurityException e) {
            Log.e("ScannerFragment", "surfaceCreated: " + e.getMessage());
        }

    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.fragment.cameraSource.stop();
    }
}
