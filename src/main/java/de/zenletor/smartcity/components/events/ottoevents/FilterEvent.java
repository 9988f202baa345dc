package de.zenletor.smartcity.components.events.ottoevents;

/**
 * Indicating that the event filter settings should be shown
 */
public final class FilterEvent {
}
