package de.zenletor.smartcity.components.events.ottoevents;

import java.util.List;

/**
 * Submitting results of an EventRequest
 */
public final class EventsResultEvent {

    public List events;
    public List sourceItems;
    public boolean success;

    /**
     * Creates a result that marks a failed load
     */
    public EventsResultEvent(int code) {
        // The code argument is not stored; this constructor only marks the load as failed, leaving
        // both lists null.
        success = false;
    }

    public EventsResultEvent() {
    }
}
