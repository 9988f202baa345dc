package de.zenletor.smartcity.components.locations.ottoevents;

/**
 * Marker type without fields; receivers can tell it apart only by its class.
 */
public final class LocationFilterEvent {
    //Empty because this event is only for trigger some action
    public LocationFilterEvent() {
    }
}
