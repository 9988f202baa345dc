package de.zenletor.smartcity.components.events.ottoevents;

/**
 * Indicating that local events should be deleted
 */
public final class ClearEventsEvent {
}
