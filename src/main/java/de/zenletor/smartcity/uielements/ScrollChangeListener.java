package de.zenletor.smartcity.uielements;

/**
 * Listener for scroll changes.
 */
public interface ScrollChangeListener {

    /**
     * Takes no arguments, so implementers must read scroll positions themselves.
     */
    void onScrollChanged();
}
