/*
 * Carries a LocationItem and a success flag in public mutable fields; the int constructor ignores
 * its value and leaves success false.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;

/**
 * Event for giving location details
 */
public final class LocationItemEvent{
    public boolean success;
    public LocationItem locationItem;
    public LocationItemEvent(int i) {
        success = false;
    }
    public LocationItemEvent() {
    }
}
