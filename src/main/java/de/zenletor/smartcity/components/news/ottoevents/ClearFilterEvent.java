package de.zenletor.smartcity.components.news.ottoevents;

/**
 * Carries no data; the news list answers by reselecting every source.
 */
public final class ClearFilterEvent
{
	public ClearFilterEvent() {
		// nothing to do here
	}
}
