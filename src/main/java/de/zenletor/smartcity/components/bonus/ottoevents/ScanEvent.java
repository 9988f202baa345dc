/*
 * Empty final class with no fields or methods, holding no data.
 */
package de.zenletor.smartcity.components.bonus.ottoevents;

public final class ScanEvent {
}
