package de.zenletor.smartcity.components.events.ottoevents;

/**
 * Indicating the status code of the event server response
 */
public final class StatusCodeEvent {

    /**
     * Status code of the server response, fixed at construction.
     */
    public final int code;

    public StatusCodeEvent(int code) {
        this.code = code;
    }
}
