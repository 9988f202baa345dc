package de.zenletor.smartcity.components.events.ottoevents;

/**
 * Indicating events should be refreshed
 */
public final class RefreshEvent {
}
