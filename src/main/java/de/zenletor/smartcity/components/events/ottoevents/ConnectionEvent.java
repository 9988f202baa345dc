package de.zenletor.smartcity.components.events.ottoevents;

/**
 * Indicating connection state in events view
 */
public final class ConnectionEvent {
}
