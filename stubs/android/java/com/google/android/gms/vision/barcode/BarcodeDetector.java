// Stand-in for Google Play services' Mobile Vision, which this machine lacks: the barcode detector
// hands each frame to zxing to decode.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Finds QR and Data Matrix codes (the formats asked for) in a frame with zxing.
 */
public class BarcodeDetector extends Detector<Barcode> {

    private final int formats;

    private BarcodeDetector(final int formats) {
        this.formats = formats;
    }

    @Override
    public SparseArray<Barcode> detect(final Frame frame) {
        final SparseArray<Barcode> found = new SparseArray<>();
        final List<BarcodeFormat> wanted = new ArrayList<>();
        if ((formats & Barcode.QR_CODE) != 0) {
            wanted.add(BarcodeFormat.QR_CODE);
        }
        if ((formats & Barcode.DATA_MATRIX) != 0) {
            wanted.add(BarcodeFormat.DATA_MATRIX);
        }
        // A mask with neither bit set, including the builder's default of 0, finds nothing in this
        // stub; in Mobile Vision 0 is ALL_FORMATS and detects every supported format.
        if (wanted.isEmpty()) {
            return found;
        }
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        try {
            final Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), frame.getPixels()))), hints);
            final int format = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Barcode.QR_CODE : Barcode.DATA_MATRIX;
            // At most one code per frame is reported, always under key 0, whereas Mobile Vision
            // can report several codes in one frame.
            found.put(0, new Barcode(format, result.getText()));
        } catch (NotFoundException none) {
            // no code in this frame
        }
        return found;
    }

    public static class Builder {

        private int formats;

        /**
         * The context is ignored in this stub.
         */
        public Builder(final Context context) {
        }

        public Builder setBarcodeFormats(final int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
