// Stand-in for Google Play services' Mobile Vision, which this machine lacks: a plain Barcode.
package com.google.android.gms.vision.barcode;

/**
 * One detected code: its format and its text.
 */
public class Barcode {

    public static final int DATA_MATRIX = 16;
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode(final int format, final String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = rawValue;
    }
}
