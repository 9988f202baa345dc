package de.zenletor.smartcity.utils;

/**
 * An adapter of a grid whose items may take the whole row (GridSpanSizeLookup asks it).
 */
public interface GridItemAdapter {

    boolean isFullSpan(int position);

}
