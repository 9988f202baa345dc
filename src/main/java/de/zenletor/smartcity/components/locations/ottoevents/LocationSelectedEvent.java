/*
 * Has no fields; an instance carries nothing beyond its type.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

public final class LocationSelectedEvent {
    public LocationSelectedEvent() {
    }
}
