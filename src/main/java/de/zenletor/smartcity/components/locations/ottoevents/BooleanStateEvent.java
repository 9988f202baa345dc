package de.zenletor.smartcity.components.locations.ottoevents;

/**
 * Event for return boolean status update request
 */
public final class BooleanStateEvent {
    public final boolean success;
    /**
     * Fixed at construction, so a receiver cannot change the reported outcome.
     */
    public BooleanStateEvent(boolean success) {
        this.success = success;
    }
}
