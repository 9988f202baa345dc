package de.zenletor.smartcity.components.news.ottoevents;

import java.util.List;

/**
 * A message that fires when the content-loading is finished
 */

public final class NewsLoadedEvent
{

	/**
	 * Both constructors leave this false and items and sources null.
	 */
	public boolean success = false;

	public List items;
	public List sources;

	public NewsLoadedEvent() {
		// nothing to do here
	}

	// Some error happened while loading
	public NewsLoadedEvent( final int i ) {
	}
}
