package de.zenletor.smartcity.components.locations.ottoevents;

/**
 * Marker type without fields, so every instance is interchangeable with any other.
 */
public final class LocationPlaceholderEvent {
    //Empty because this event is only for trigger some action
    public LocationPlaceholderEvent() {
    }
}
