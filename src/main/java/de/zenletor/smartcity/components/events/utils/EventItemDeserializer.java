/*
 * A Jackson deserializer that builds an EventItem from one event JSON object. It copies each known
 * field and leaves null, -1 or false where a field is absent. The item's update time comes from
 * the injectable value "timestamp", which EventsLoadTask supplies, so every item from one load
 * shares the same stamp. Place fields are read from the event's top level, and the postal code and
 * city are merged into one placeCity string.
 */
package de.zenletor.smartcity.components.events.utils;

import com.bumptech.glide.h;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.events.sugaritem.EventItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventItemDeserializer extends StdDeserializer<EventItem> {

    public EventItemDeserializer() {

        this(null);
    }

    public EventItemDeserializer(Class<?> vc) {

        super(vc);
    }

    @Override
    public EventItem deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        JsonNode node = jp.getCodec().readTree(jp);

        EventItem eventItem = new EventItem();

        int id = -1;

        // A missing id becomes -1. Below, textValue and booleanValue give null or false for a JSON
        // null or for a value of another type.
        if (node.get("id") != null) {
            id = (Integer) node.get("id").numberValue();
        }
        eventItem.setServerId(id);
        // The value comes from the mapper's injectable values; EventsLoadTask adds its Long
        // updateTime under "timestamp".
        eventItem.setUpdateTime((Long) ctxt.findInjectableValue("timestamp", null, null));

        String title = null;

        if (node.get("title") != null) {
            title = node.get("title").textValue();
        }
        eventItem.setTitle(title);

        String teaser = null;

        if (node.get("teaser") != null) {
            teaser = node.get("teaser").textValue();
        }
        eventItem.setTeaser(teaser);

        String description = null;

        if (node.get("description") != null) {
            description = node.get("description").textValue();
        }
        eventItem.setDescription(description);

        String link = null;

        if (node.get("link") != null) {
            link = node.get("link").textValue();
        }
        eventItem.setLink(link);

        JsonNode imageNode = node.get("image");

        // Unlike the other fields, the image setter is skipped entirely when the key is absent.
        if (imageNode != null) {
            eventItem.setImage(imageNode.textValue());
        }

        long startAt = getTimestampFromDateJsonObject(node.get("startAt"));

        eventItem.setStartAt(startAt);

        boolean allDay = false;

        if (node.get("allDay") != null) {
            allDay = node.get("allDay").booleanValue();
        }
        eventItem.setAllDay(allDay);

        String dateString = null;

        // A start time of -1 gets no date string. Any other value is formatted as two-digit day,
        // two-digit month and four-digit year joined by dots, in the device's default time zone.
        if (startAt != -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
            dateString = sdf.format(new Date(startAt));
        }

        eventItem.setDateString(dateString);

        String source = null;

        if (node.get("source") != null) {
            source = node.get("source").textValue();
        }
        eventItem.setSource(source);

        String placeId = null;

        if (node.get("placeId") != null) {
            placeId = node.get("placeId").textValue();
        }
        eventItem.setPlaceId(placeId);

        String placeName = null;

        if (node.get("name") != null) {
            placeName = node.get("name").textValue();
        }
        eventItem.setPlaceName(placeName);

        String placeStreet = null;

        if (node.get("street") != null) {
            placeStreet = node.get("street").textValue();
        }
        eventItem.setPlaceStreet(placeStreet);

        String placeNumber = null;
        String placeCity = null;

        if (node.get("postalCode") != null) {
            placeNumber = node.get("postalCode").textValue();
        }
        if (node.get("city") != null) {
            placeCity = node.get("city").textValue();
        }

        // A postal code gets a trailing space, and a missing one becomes an empty string. So
        // "12345" with no city gives "12345 ", and neither field gives an empty string.
        if (placeNumber != null) {
            placeNumber = placeNumber.concat(" ");
        } else {
            placeNumber = "";
        }

        if (placeCity != null) {
            placeCity = android.support.v4.media.b.n(placeNumber, placeCity);
        } else {
            placeCity = placeNumber;
        }

        eventItem.setPlaceCity(placeCity);

        return eventItem;
    }

    /**
     * Helper method to read the timestamp from a date JSON object
     *
     * @param dateNode - Json ObjectNode with dateObject
     */
    private long getTimestampFromDateJsonObject(JsonNode dateNode) {

        return h.parseServerDate(dateNode);
    }
}
