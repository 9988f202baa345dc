/*
 * Field-less marker, posted when the filter action view is clicked.
 */
package de.zenletor.smartcity.components.news.ottoevents;

public final class ShowFilterEvent {
}
