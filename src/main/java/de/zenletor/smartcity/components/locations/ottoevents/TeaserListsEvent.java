/*
 * Bundles a Teaser with two raw Lists, items and subItems, in final fields set once by the
 * constructor; nulls are kept as given.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

import de.zenletor.smartcity.components.locations.sugaritem.Teaser;

import java.util.List;

public final class TeaserListsEvent{
    public final Teaser teaser;
    public final List items;
    public final List subItems;
    public TeaserListsEvent(Teaser teaser, List items, List subItems) {
        this.teaser = teaser;
        this.items = items;
        this.subItems = subItems;
    }
}
