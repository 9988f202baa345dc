package de.zenletor.smartcity.components.locations.ottoevents;

/**
 * Marker type without fields; the class itself is the whole message.
 */
public final class LocationClearedEvent {
    //Empty because this event is only for trigger some action
    public LocationClearedEvent() {
    }
}
