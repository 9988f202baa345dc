/*
 * Builds a TouristlinePoiItem from one point of interest on a tour line. Title, description and
 * image are optional. A busLine object, when present, supplies stop details, a location and a
 * switch hint. A place object is turned into a LocationItem by handing its node to the shared
 * LocationItemDeserializer's getItemFromNode.
 */
package de.zenletor.smartcity.components.locations.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.DoubleNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem;

import java.io.IOException;

public class TouristlinePoiDeserializer extends StdDeserializer<TouristlinePoiItem> {

    /**
     * One instance serves every call, because getItemFromNode works only on the node passed to it.
     */
    private LocationItemDeserializer deserializer = new LocationItemDeserializer();

    public TouristlinePoiDeserializer() {
        this(null);
    }

    public TouristlinePoiDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public TouristlinePoiItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = null;
        node = p.getCodec().readTree(p);
        TouristlinePoiItem touristlinePoiItem = new TouristlinePoiItem();

        JsonNode titleNode = node.get("title");
        if (titleNode != null) {
            String title = titleNode.textValue();
            touristlinePoiItem.setTitle(title);
        }

        JsonNode descriptionNode = node.get("description");
        if (descriptionNode != null) {
            String description = descriptionNode.textValue();
            touristlinePoiItem.setDescription(description);
        }

        JsonNode image = node.get("image");
        if (image != null) {
            String imageUrl = image.textValue();
            touristlinePoiItem.setImage(imageUrl);
        }

        ObjectNode busLineNode = (ObjectNode) node.get("busLine");
        if (busLineNode != null) {
            // busLine, when present, must hold stopName, listDescription, detailDescription, hide,
            // location and switchToHint, since each is read without a null check.
            touristlinePoiItem.setBusLineStopName(busLineNode.get("stopName").textValue());
            touristlinePoiItem.setBuslineListDescription(busLineNode.get("listDescription").textValue());
            touristlinePoiItem.setBusLineDetailDescription(busLineNode.get("detailDescription").textValue());
            touristlinePoiItem.setHide(busLineNode.get("hide").booleanValue());

            ObjectNode location = (ObjectNode) busLineNode.get("location");
            // The casts need lat and lng parsed as doubles, such as 49.01. A whole number such as
            // 49 is parsed as an int node, and the cast throws ClassCastException.
            Double lat = ((DoubleNode) location.get("lat")).doubleValue();
            Double lng = ((DoubleNode) location.get("lng")).doubleValue();
            touristlinePoiItem.setBusLineLocationLat(lat);
            touristlinePoiItem.setBusLineLocationLng(lng);

            ObjectNode busLineSwitchToHint = (ObjectNode) busLineNode.get("switchToHint");
            // Inside switchToHint, both title and description are optional.
            JsonNode titleNodeBuslineHint = busLineSwitchToHint.get("title");
            if (titleNodeBuslineHint != null) {
                String titleSwitchTo = titleNodeBuslineHint.textValue();
                touristlinePoiItem.setSwitchToTitle(titleSwitchTo);
            }

            JsonNode descriptionNodeBuslineHint = busLineSwitchToHint.get("description");
            if (descriptionNodeBuslineHint != null) {
                String titleSwitchToDescription = descriptionNodeBuslineHint.textValue();
                touristlinePoiItem.setSwitchToDescription(titleSwitchToDescription);
            }
        }

        // The cast requires place, when present, to be a JSON object. It is then mapped with the
        // same rules as a top-level place, including that method's required nested keys.
        ObjectNode locationItemNode = (ObjectNode) node.get("place");
        if (locationItemNode != null && locationItemNode.toString() != null) {
            touristlinePoiItem.setLocationItem(deserializer.getItemFromNode(locationItemNode));
        }

        return touristlinePoiItem;
    }

}
