/*
 * Holds one event source as a SugarRecord row: its key, short and long display names, a tracking
 * name, a sort weight and whether the user has it selected. EventsLoadTask builds these from the
 * server's sourcesExtended object and replaces the stored table with them on each load.
 */
package de.zenletor.smartcity.components.events.sugaritem;

import com.orm.SugarRecord;

/**
 * SugarORM database representation of an event source with additional information
 */
public class EventSourceExtItem extends SugarRecord {

    private String source;
    private String displayName;
    private String longName;
    private String piwikTrackingName;
    /**
     * No getter is shown here; EventsLoadTask sorts the stored sources by the weight column when
     * it reloads them.
     */
    private int weight;
    private boolean selected;

    /**
     * Starts selected, like the two-argument constructor; only the full constructor lets a caller
     * create an unselected source.
     */
    public EventSourceExtItem() {

        this.selected = true;
    }

    public EventSourceExtItem(String source, String displayName) {

        this.selected = true;
        this.source = source;
        this.displayName = displayName;
    }

    public EventSourceExtItem(String source, String displayName, String longName, String piwikTrackingName, int weight, boolean selected) {
        this.source = source;
        this.displayName = displayName;
        this.longName = longName;
        this.piwikTrackingName = piwikTrackingName;
        this.weight = weight;
        this.selected = selected;
    }

    public String getLongName() {
        return longName;
    }

    public String getPiwikTrackingName() {
        return piwikTrackingName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setPiwikTrackingName(String piwikTrackingName) {
        this.piwikTrackingName = piwikTrackingName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
