/*
 * Builds a LocationSubCategoryItem from one JSON object. It copies identifier, name, the promoted
 * flag, title and description, plus the url of the first image entry, each only when present.
 */
package de.zenletor.smartcity.components.locations.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.locations.sugaritem.LocationSubCategoryItem;

import java.io.IOException;

public class LocationSubCategoryItemDeserializer extends StdDeserializer<LocationSubCategoryItem> {

    public LocationSubCategoryItemDeserializer() {
        this(null);
    }

    public LocationSubCategoryItemDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public LocationSubCategoryItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = null;
        node = p.getCodec().readTree(p);
        LocationSubCategoryItem locationSubCategoryItem = new LocationSubCategoryItem();

        JsonNode identifierNode = node.get("identifier");
        if (identifierNode != null) {
            String identifier = identifierNode.textValue();
            locationSubCategoryItem.setIdentifier(identifier);
        }

        JsonNode nameNode = node.get("name");
        if (nameNode != null) {
            String name = nameNode.textValue();
            locationSubCategoryItem.setName(name);
        }

        JsonNode showInPromotedNode = node.get("showInPromoted");
        // A non-boolean showInPromoted value is read as false.
        if (showInPromotedNode != null) {
            boolean showInPromoted = showInPromotedNode.booleanValue();
            locationSubCategoryItem.setShowInPromoted(showInPromoted);
        }

        JsonNode imageNode = node.get("image");
        if (imageNode != null) {
            // image is taken as an array, and only its first element's url is used. get(0) returns
            // null for an empty array or a non-array value, so imageUrl stays unset. For example,
            // [{"url":"a"},{"url":"b"}] sets imageUrl to "a".
            JsonNode imageNodeObject = imageNode.get(0);
            if (imageNodeObject != null) {
                JsonNode urlNode = imageNodeObject.get("url");
                if (urlNode != null) {
                    String imageUrl = urlNode.textValue();
                    locationSubCategoryItem.setImageUrl(imageUrl);
                }
            }
        }

        JsonNode titleNode = node.get("title");
        if (titleNode != null) {
            String title = titleNode.textValue();
            locationSubCategoryItem.setTitle(title);
        }

        JsonNode descriptionNode = node.get("description");
        if (descriptionNode != null) {
            String description = descriptionNode.textValue();
            locationSubCategoryItem.setDescription(description);
        }

        return locationSubCategoryItem;

    }

}
