package de.zenletor.smartcity.components.events.ottoevents;

/**
 * Indicating that the event sources have changed
 */
public final class SourcesChangedEvent {
}
