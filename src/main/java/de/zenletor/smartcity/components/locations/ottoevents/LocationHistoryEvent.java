/*
 * Wraps one LocationHistoryItem in a final field set by the constructor; a null argument is stored
 * unchanged.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;

public final class LocationHistoryEvent {
    public final LocationHistoryItem historyItem;
    public LocationHistoryEvent(LocationHistoryItem historyItem) {
        this.historyItem = historyItem;
    }
}
