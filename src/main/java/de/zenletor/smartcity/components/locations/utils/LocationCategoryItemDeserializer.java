/*
 * Builds a LocationCategoryItem from one JSON object. It reads the whole object into a tree, then
 * copies up to five optional keys into the matching setters.
 */
package de.zenletor.smartcity.components.locations.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;

import java.io.IOException;

public class LocationCategoryItemDeserializer extends StdDeserializer<LocationCategoryItem> {

    public LocationCategoryItemDeserializer() {
        this(null);
    }

    public LocationCategoryItemDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public LocationCategoryItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = null;
        // Reading the tree consumes the complete object from the parser, so each key can then be
        // looked up by name in any order.
        node = p.getCodec().readTree(p);
        LocationCategoryItem categoryItem = new LocationCategoryItem();

        JsonNode identifierNode = node.get("identifier");
        // A missing key leaves the item's default value. A key that is present with JSON null
        // gives null from textValue, so the setter receives null.
        if (identifierNode != null) {
            String identifier = identifierNode.textValue();
            categoryItem.setIdentifier(identifier);
        }

        JsonNode nameNode = node.get("name");
        if (nameNode != null) {
            String name = nameNode.textValue();
            categoryItem.setName(name);
        }

        JsonNode iconNode = node.get("iconIdentifier");
        if (iconNode != null) {
            String icon = iconNode.textValue();
            categoryItem.setIcon(icon);
        }

        JsonNode showInPromotedNode = node.get("showInPromoted");
        if (showInPromotedNode != null) {
            // booleanValue returns false for anything that is not a JSON boolean, so a string such
            // as "true" is read as false.
            boolean showInPromoted = showInPromotedNode.booleanValue();
            categoryItem.setShowInPromoted(showInPromoted);
        }

        JsonNode customNode = node.get("custom");
        if (customNode != null) {
            boolean custom = customNode.booleanValue();
            categoryItem.setCustom(custom);
        }

        return categoryItem;
    }

}
