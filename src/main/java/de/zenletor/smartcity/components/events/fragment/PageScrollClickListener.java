/*
 * Handles clicks on the two buttons of EventsPageFragment and scrolls its list by mode: 0 scrolls
 * to the top, and any other value scrolls to the first position after the events that start before
 * eveningEndTime.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.view.View;

import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;

public final class PageScrollClickListener implements View.OnClickListener {
    /**
     * EventsPageFragment passes 0 or 1.
     */
    public final int mode;
    public final EventsPageFragment owner;

    public PageScrollClickListener(EventsPageFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EventsPageFragment eventsPageFragment = this.owner;
        switch (mode) {

            case 0:
                ((EmptyRecyclerView) eventsPageFragment.binding.text).scrollToPosition(0);
                break;

            default:
                // Scroll to the first event starting after the evening threshold
                int count = 0;
                // Example: with eveningEndTime at 17:59 and 5 of 9 events starting earlier, the
                // list scrolls to position 5, the sixth item.
                for (EventItem it : eventsPageFragment.events) {
                    if (it.getStartAt() < eventsPageFragment.eveningEndTime.getTimeInMillis())
                        count++;
                }
                ((EmptyRecyclerView) eventsPageFragment.binding.text).scrollToPosition(count);
                break;
        }
    }
}
