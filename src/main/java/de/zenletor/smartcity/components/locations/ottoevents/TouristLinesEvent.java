/*
 * Holds tourist route lines and a success flag; TouristLinesRequest builds it with 0 on every
 * failure path.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

import java.util.List;

/**
 * Event returning TouristLines
 */
public final class TouristLinesEvent {
    public boolean success;
    public List tourLines;
    public TouristLinesEvent(int i) {
        success = false;
    }
    public TouristLinesEvent() {
    }
}
