package de.zenletor.smartcity.components.locations.ottoevents;

public final class LocationRefreshEvent {
    //Empty because this event is only for trigger some action
    public LocationRefreshEvent() {
    }

    /**
     * The int argument is ignored, so this builds the same empty event.
     */
    public LocationRefreshEvent(int i) {
    }
}
