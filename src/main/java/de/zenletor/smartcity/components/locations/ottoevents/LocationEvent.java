/*
 * Abstract type with no fields or methods beyond a no-argument constructor.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

public abstract class LocationEvent {
    public LocationEvent() {
    }
}
