package de.zenletor.smartcity.components.news.ottoevents;

/**
 * A simple numbered event for messaging within the news section
 */

public final class StatusEvent
{
	public final int code;
	/**
	 * Fixed at construction; any int is accepted, no range is checked.
	 */
	public StatusEvent( final int code ) {
		this.code = code;
	}
}
