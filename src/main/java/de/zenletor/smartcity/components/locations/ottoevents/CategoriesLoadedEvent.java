/*
 * Holds a raw category list and a success flag; both constructors leave success false and ignore
 * the int.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

import java.util.List;

/**
 * Event returning list of Categories
 */
public final class CategoriesLoadedEvent{
    public boolean success;
    public List categories;
    public CategoriesLoadedEvent(int i) {
        success = false;
    }
    public CategoriesLoadedEvent() {
    }
}
