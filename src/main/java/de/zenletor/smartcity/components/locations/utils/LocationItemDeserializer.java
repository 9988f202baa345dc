/*
 * Maps one place object from a JSON response onto a LocationItem. deserialize reads the parser's
 * current object as a tree and hands it to getItemFromNode. That method is public, so other
 * deserializers can turn an already parsed node into a LocationItem without a parser. Keys are
 * copied one by one; most are optional, but some nested objects require certain child keys. A
 * nested program object is mapped separately through extractProgramItem.
 */
package de.zenletor.smartcity.components.locations.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;

import java.io.IOException;

public class LocationItemDeserializer extends StdDeserializer<LocationItem> {

    public LocationItemDeserializer() {
        this(null);
    }

    public LocationItemDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public LocationItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = null;
        node = p.getCodec().readTree(p);
        LocationItem locationItem = getItemFromNode(node);
        return locationItem;
    }

    /**
     * Writes the node back out as JSON text and maps it onto Program with a fresh ObjectMapper. A
     * mapping IOException is printed and yields null, which leaves the location without a program.
     */
    private Program extractProgramItem(JsonNode programItemNode) {
        Program program = null;
        try {
            program = new ObjectMapper().readValue(String.valueOf(programItemNode), Program.class);
            if (program == null) return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return program;
    }

    /**
     * Starts from a new LocationItem, so any key absent from node keeps whatever LocationItem sets
     * by default. A text key holding a non-string value, such as a number, gives null from
     * textValue.
     */
    public LocationItem getItemFromNode(JsonNode node) {
        LocationItem locationItem = new LocationItem();

        JsonNode placeIdNode = node.get("placeId");
        if (placeIdNode != null) {
            String id = placeIdNode.textValue();
            locationItem.setPlaceId(id);
        }

        JsonNode nameNode = node.get("name");
        if (nameNode != null) {
            String name = nameNode.textValue();
            locationItem.setName(name);
            locationItem.setName(name);
        }

        JsonNode streetNode = node.get("street");
        if (streetNode != null) {
            String street = streetNode.textValue();
            locationItem.setStreet(street);
        }

        JsonNode plzNode = node.get("postalCode");
        if (plzNode != null) {
            String plz = plzNode.textValue();
            locationItem.setPostalCode(plz);
        }

        JsonNode cityNode = node.get("city");
        if (cityNode != null) {
            String city = cityNode.textValue();
            locationItem.setCity(city);
        }

        JsonNode vicinityNode = node.get("vicinity");
        if (vicinityNode != null) {
            String vicinity = vicinityNode.textValue();
            locationItem.setVicinity(vicinity);
        }

        JsonNode communicationNode = node.get("communication");
        // Phone and website are each optional inside communication.
        if (communicationNode != null) {
            if (communicationNode.get("phone") != null) {
                String phone = communicationNode.get("phone").textValue();
                locationItem.setPhone(phone);
            }

            if (communicationNode.get("website") != null) {
                String website = communicationNode.get("website").textValue();
                locationItem.setWebsite(website);
            }
        }

        JsonNode imprintNode = node.get("legalUrl");
        if (imprintNode != null) {
            String imprint = imprintNode.textValue();
            locationItem.setImprint(imprint);
        }


        // Location
        JsonNode locationNode = node.get("location");
        if (locationNode != null) {
            // When location is present it must hold both lat and lng, since get returns null for a
            // missing key. A non-numeric value reads as 0.0.
            double lat = locationNode.get("lat").doubleValue();
            double lng = locationNode.get("lng").doubleValue();
            locationItem.setLatitude(lat);
            locationItem.setLongitude(lng);

        }
        // photo
        JsonNode photosNode = node.get("photos");
        // When photos is a non-empty array, its first element must have a url. That url becomes the
        // main photo, and the whole array is kept as JSON text.
        if (photosNode != null && photosNode.get(0) != null) {
            String mainPhotoUrl = photosNode.get(0).get("url").textValue();
            String photos = photosNode.toString();
            locationItem.setMainPhoto(mainPhotoUrl);
            locationItem.setPhotosJson(photos);
        }

        // openingData
        JsonNode openingDataNode = node.get("openingHours");

        if (openingDataNode != null) {
            // openingHours, when present, must carry an isOpen key. A JSON null there records that
            // the place has no opening data; otherwise its boolean becomes the open flag. For
            // example, {"isOpen": true, "weekdayText": ["Mo: 9-18"]} sets hasOpeningData and open
            // to true and stores ["Mo: 9-18"] as JSON text.
            if (!openingDataNode.get("isOpen").isNull()) {
                locationItem.setHasOpeningData(true);
                locationItem.setOpen(openingDataNode.get("isOpen").booleanValue());

                if (openingDataNode.get("weekdayText") != null) {
                    String openingHours = openingDataNode.get("weekdayText").toString();
                    locationItem.setOpeningHoursJson(openingHours);
                }
            } else {
                locationItem.setHasOpeningData(false);
            }
        }

        //programItem
        JsonNode program = node.get("program");
        if (program != null) {
            // A program that fails to map is stored as null.
            locationItem.setProgram(extractProgramItem(program));
        }

        // Each partner flag is set only when its key is present, and a non-boolean value becomes
        // false.
        JsonNode isKaroCardPartnerNode = node.get("isKaroCardPartner");
        if (isKaroCardPartnerNode != null) {
            boolean isKaroCardPartner = isKaroCardPartnerNode.booleanValue();
            locationItem.setKaroCardPartner(isKaroCardPartner);
        }

        JsonNode isCityPartnerNode = node.get("isCityPartner");
        if (isCityPartnerNode != null) {
            boolean isCityPartner = isCityPartnerNode.booleanValue();
            locationItem.setCityPartner(isCityPartner);
        }

        JsonNode isSmartCityPartnerNode = node.get("isSmartCityPartner");

        if (isSmartCityPartnerNode != null) {
            boolean isSmartCityPartner = isSmartCityPartnerNode.booleanValue();
            locationItem.setSmartCityPartner(isSmartCityPartner);
        }

        JsonNode isLoyaltyPartnerNode = node.get("isLoyaltyPartner");

        if (isLoyaltyPartnerNode != null) {
            boolean isLoyaltyPartner = isLoyaltyPartnerNode.booleanValue();
            locationItem.setLoyaltyPartner(isLoyaltyPartner);

        }

        JsonNode bonusProgramUrlNode = node.get("bonusProgramUrl");

        if (bonusProgramUrlNode != null) {
            String bonusProgramUrl = bonusProgramUrlNode.textValue();
            locationItem.setBonusProgramUrl(bonusProgramUrl);
        }

        JsonNode bonusProgramButtonTitleNode = node.get("bonusProgramButtonTitle");
        if (bonusProgramButtonTitleNode != null) {
            String bonusProgramButtonTitle = bonusProgramButtonTitleNode.textValue();
            locationItem.setBonusProgramButtonTitle(bonusProgramButtonTitle);
        }

        JsonNode cityProgramNode = node.get("cityProgram");
        if (cityProgramNode != null) {
            // cityProgram, when present, must carry a title key. The title is skipped only when
            // its value is JSON null, while description and teaser are optional.
            if (!cityProgramNode.get("title").isNull()) {
                locationItem.setCityProgramTitle(cityProgramNode.get("title").textValue());
            }
            if (cityProgramNode.get("description") != null) {
                String cityProgramDescription = cityProgramNode.get("description").textValue();
                locationItem.setCityProgramDescription(cityProgramDescription);
            }
            if (cityProgramNode.get("teaser") != null) {
                String cityProgramTeaser = cityProgramNode.get("teaser").textValue();
                locationItem.setCityProgramTeaser(cityProgramTeaser);
            }
        }

        JsonNode categoryNode = node.get("category");
        if (categoryNode != null) {
            String category = categoryNode.textValue();
            locationItem.setCategory(category);
        }


        return locationItem;

    }

}
