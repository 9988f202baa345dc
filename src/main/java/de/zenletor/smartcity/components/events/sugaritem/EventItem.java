/*
 * Keeps one event as a Sugar ORM row. SugarRecord adds saving, loading and deleting, plus its own
 * row id. The annotation sends Jackson to EventItemDeserializer, which builds each instance
 * through these setters. Each field is a plain column with no logic of its own, and the venue is
 * stored flat in the place fields rather than as a linked record.
 */
package de.zenletor.smartcity.components.events.sugaritem;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.events.utils.EventItemDeserializer;

/**
 * SugarORM database representation of an event, filled by EventItemDeserializer
 */
@JsonDeserialize(using = EventItemDeserializer.class)
public class EventItem extends SugarRecord {

    /**
     * Id the server gives the event, separate from the row id SugarRecord keeps; two saved copies
     * of one event share this value but not their row id.
     */
    private int serverId;
    /**
     * Stamp of the load that stored this row; rows of older loads are deleted.
     */
    private long updateTime;
    private String title;
    private String teaser;
    private String description;
    private String link;
    private String image;
    /**
     * Start in epoch milliseconds, -1 without a date.
     */
    private long startAt;
    private boolean allDay;
    /**
     * Start day as dd.MM.yyyy, the key of the day pages.
     */
    private String dateString;
    private String source;
    /**
     * The four place fields stay null, and allDay stays false, unless the deserializer sets them,
     * since those are the Java defaults for such fields.
     */
    private String placeId;
    private String placeName;
    private String placeStreet;
    private String placeCity;

    /**
     * Sugar ORM creates the objects it reads back from the database through this no-argument
     * constructor, so it has to stay.
     */
    public EventItem() {
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Check for -1 before formatting: read as a date it gives the last millisecond of 1969 in UTC,
     * not "no date".
     */
    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceStreet() {
        return placeStreet;
    }

    public void setPlaceStreet(String placeStreet) {
        this.placeStreet = placeStreet;
    }

    public String getPlaceCity() {
        return placeCity;
    }

    public void setPlaceCity(String placeCity) {
        this.placeCity = placeCity;
    }
}
