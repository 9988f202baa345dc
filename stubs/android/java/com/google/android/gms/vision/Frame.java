// Stand-in for Google Play services' Mobile Vision, which this machine lacks: a plain Frame.
package com.google.android.gms.vision;

/**
 * One camera frame: its size and its pixels as ARGB ints, row by row.
 */
public class Frame {

    private final int width;
    private final int height;
    private final int[] pixels;

    public Frame(final int width, final int height, final int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }
}
