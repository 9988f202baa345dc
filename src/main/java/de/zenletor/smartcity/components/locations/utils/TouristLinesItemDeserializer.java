/*
 * Builds a TouristLineItem from one tour line object. Scalar keys go to setters, while the
 * coordinates and pois arrays are kept as their JSON text rather than being mapped into objects.
 */
package de.zenletor.smartcity.components.locations.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.IntNode;

import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;

import java.io.IOException;

public class TouristLinesItemDeserializer extends StdDeserializer<TouristLineItem> {

    public TouristLinesItemDeserializer() {
        this(null);
    }

    public TouristLinesItemDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public TouristLineItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = null;
        node = p.getCodec().readTree(p);
        TouristLineItem touristLineItem = new TouristLineItem();

        // The cast requires id, when present, to be parsed as an int node, such as 12. A value
        // such as 12.5 or "12" throws ClassCastException. An integer beyond int range is parsed as
        // a LongNode and fails the cast too.
        JsonNode idNode = (IntNode) node.get("id");
        if (idNode != null) {
            int id = idNode.intValue();
            touristLineItem.setIdentifier(id);
        }

        JsonNode titleNode = node.get("title");
        if (titleNode != null) {
            String title = titleNode.textValue();
            touristLineItem.setTitle(title);
        }

        JsonNode subtitleNode = node.get("subtitle");

        if (subtitleNode != null) {
            String subtitle = subtitleNode.textValue();
            touristLineItem.setSubtitle(subtitle);
        }

        JsonNode teaserNode = node.get("teaser");

        if (teaserNode != null) {
            String teaser = teaserNode.textValue();
            touristLineItem.setTeaser(teaser);
        }

        JsonNode descriptionNode = node.get("description");
        if (descriptionNode != null) {
            String description = descriptionNode.textValue();
            touristLineItem.setDescription(description);
        }

        JsonNode durationNode = node.get("duration");
        if (durationNode != null) {
            String duration = durationNode.textValue();
            // The duration text is stored as the line's travel time.
            touristLineItem.setTravelTime(duration);
        }

        // The casts require coordinates and pois, when present, to be JSON arrays. toString keeps
        // each array as text, so [[8.4,49.0]] is stored as that exact string.
        ArrayNode coordinatesArrayNode = (ArrayNode) node.get("coordinates");
        if (coordinatesArrayNode != null) {
            String jsonRouteString = coordinatesArrayNode.toString();
            touristLineItem.setJsonCoordinatesString(jsonRouteString);
        }

        ArrayNode poiPlacesArrayNode = (ArrayNode) node.get("pois");
        if (poiPlacesArrayNode != null) {
            String jsonPOIString = poiPlacesArrayNode.toString();
            touristLineItem.setJsonPOIString(jsonPOIString);
        }
        JsonNode image = node.get("image");
        if (image != null) {
            // A non-string image value gives null from textValue.
            String imageUrl = image.textValue();
            touristLineItem.setImage(imageUrl);
        }

        return touristLineItem;
    }

}
