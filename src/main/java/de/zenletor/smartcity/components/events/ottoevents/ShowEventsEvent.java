package de.zenletor.smartcity.components.events.ottoevents;

/**
 * Indicating that the event filter should be cleared and all events shown
 */
public final class ShowEventsEvent {
}
