/*
 * Carries a text plus flags telling a receiver how to react to it. The two final fields are fixed
 * at construction, while enabled, consumed and sticky stay public and mutable.
 */
package de.zenletor.smartcity.ottoevents;

public final class DateSelectedEvent {


    public final String dateText;
    public final boolean smoothScroll;

    public boolean enabled = true;

    public boolean consumed = false;

    public boolean sticky = false;

    /**
     * This one-argument form leaves smoothScroll false and also clears enabled, whereas the
     * two-argument form keeps enabled at true.
     */
    public DateSelectedEvent(String dateText) {
        this.dateText = dateText;
        this.smoothScroll = false;
        enabled = false;
    }

    public DateSelectedEvent(String dateText, boolean smoothScroll) {
        this.dateText = dateText;
        this.smoothScroll = smoothScroll;
    }
}
