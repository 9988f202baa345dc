/*
 * Holds place lists, title, description, a Teaser and a success flag; PlacesRequest passes
 * PlacesResultEvent(0), success false, to e.post on every failure path.
 */
package de.zenletor.smartcity.components.locations.ottoevents;

import de.zenletor.smartcity.components.locations.sugaritem.Teaser;

import java.util.List;

/**
 * Event for Places nearby search
 */
public final class PlacesResultEvent {
    public boolean success;
    public List places;
    public List subPlaces;
    public String title;
    public String description;
    public Teaser teaser;
    public PlacesResultEvent(int i) {
        success = false;
    }
    public PlacesResultEvent() {

    }
}
