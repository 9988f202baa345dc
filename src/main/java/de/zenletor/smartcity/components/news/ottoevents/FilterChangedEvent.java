package de.zenletor.smartcity.components.news.ottoevents;

/**
 * Carries no data; the news list refilters and refreshes its icon.
 */
public final class FilterChangedEvent
{
	public FilterChangedEvent() {
		// nothing to do here
	}
}
