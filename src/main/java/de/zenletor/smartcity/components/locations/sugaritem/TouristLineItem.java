/*
 * Describes one tourist line as a Sugar ORM record that Jackson fills through a custom
 * deserializer. Coordinates and points of interest are kept as raw JSON text in plain string
 * fields. getPOIJSONArray parses the POI text on demand into an org.json array.
 */
package de.zenletor.smartcity.components.locations.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.locations.utils.TouristLinesItemDeserializer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Unknown JSON fields are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = TouristLinesItemDeserializer.class)
public class TouristLineItem extends SugarRecord {

    private String description;
    private int identifier;
    private String image;
    /**
     * Raw JSON text stored as is; nothing in this class parses it.
     */
    private String jsonCoordinatesString;
    /**
     * Raw JSON array text, parsed only when getPOIJSONArray is called.
     */
    private String jsonPOIString;
    private String subtitle;
    private String teaser;
    private String title;
    private String travelTime;

    public String getDescription() {
        return this.description;
    }

    public int getIdentifier() {
        return this.identifier;
    }

    public String getImage() {
        return this.image;
    }

    public String getJsonCoordinatesString() {
        return this.jsonCoordinatesString;
    }

    public String getJsonPOIString() {
        return this.jsonPOIString;
    }

    /**
     * Parses jsonPOIString afresh on every call, so edits to the returned array are not written
     * back into the field. A null, empty or malformed string ends in an empty array; a parse
     * failure prints its stack trace instead of reaching the caller.
     */
    public JSONArray getPOIJSONArray() {
        JSONArray poiJSONArray = new JSONArray();
        if (!(this.jsonPOIString == null || this.jsonPOIString == "")) {
            try {
                poiJSONArray = new JSONArray(this.jsonPOIString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return poiJSONArray;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTeaser() {
        return this.teaser;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTravelTime() {
        return this.travelTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJsonCoordinatesString(String jsonCoordinatesString) {
        this.jsonCoordinatesString = jsonCoordinatesString;
    }

    public void setJsonPOIString(String jsonPOIString) {
        this.jsonPOIString = jsonPOIString;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }
}
