// Stand-in for Google Play services' Mobile Vision, which this machine lacks (and a camera, which
// is a device): the camera source hands frames read from an image file to its detector.
package com.google.android.gms.vision;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A camera that films one picture: the image file named by the system property
 * {@code standin.camera.image}. Once started it hands that picture to the detector as a frame every
 * {@link #FRAME_INTERVAL_MS} ms until it is stopped; without the property, or while the app holds no
 * CAMERA permission, it films nothing.
 */
public class CameraSource {

    public static final String IMAGE_PROPERTY = "standin.camera.image";
    static final long FRAME_INTERVAL_MS = 100;

    private final Context context;
    private final Detector<?> detector;
    private Thread thread;

    private CameraSource(final Context context, final Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    public CameraSource start(final SurfaceHolder holder) throws IOException {
        final String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || thread != null || context.getApplicationContext()
                .checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return this;
        }
        final BufferedImage image = ImageIO.read(new File(path));
        if (image == null) {
            throw new IOException("not an image: " + path);
        }
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        detector.receiveFrame(new Frame(width, height, pixels));
                        Thread.sleep(FRAME_INTERVAL_MS);
                    }
                } catch (InterruptedException stopped) {
                    // stopped
                }
            }
        }, "CameraSource");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void release() {
        stop();
    }

    public static class Builder {

        private final Context context;
        private final Detector<?> detector;

        public Builder(final Context context, final Detector<?> detector) {
            this.context = context;
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(final boolean enabled) {
            return this;
        }

        public Builder setRequestedPreviewSize(final int width, final int height) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(context, detector);
        }
    }
}
