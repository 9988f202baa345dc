/*
 * Splits a nearby-search response into an optional teaser, a list of subcategories, a list of
 * locations and two strings, then posts them together in a PlacesResultEvent. doInBackground
 * parses each section in its own try block. An error in one section is logged and leaves that
 * field at its start value, while the later sections are still read. onPostExecute runs on the
 * main thread after doInBackground and copies the public fields into the event.
 */
package de.zenletor.smartcity.components.locations.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.e;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.zenletor.smartcity.components.locations.ottoevents.PlacesResultEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationSubCategoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.Teaser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearbySearchPopulateTask extends AsyncTask {
    /**
     * Both lists start empty, so a missing or unreadable section reaches the event as an empty
     * list rather than null.
     */
    public List locations = new ArrayList<LocationItem>();
    public List subCategories = new ArrayList<LocationSubCategoryItem>();
    /**
     * Stays null unless a teaser object parses.
     */
    public Teaser teaser;
    public String nextPageToken;
    public String requestUuid;

    public final JSONObject json;

    public NearbySearchPopulateTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public final Object doInBackground(Object[] data) {
        // A null or empty json skips every section, so the event carries empty lists and a null
        // teaser, nextPageToken and requestUuid.
        if (json != null && json.length() != 0) {
            JSONObject teaserJSONObject = null;

            try {
                // has guards only against a missing key. A teaser value that is not an object
                // still makes getJSONObject throw, and that error is only logged.
                if (json.has("teaser")) {
                    teaserJSONObject = json.getJSONObject("teaser");
                    if (teaserJSONObject != null) {
                        ObjectMapper mapperSubCatTeaser = new ObjectMapper();
                        mapperSubCatTeaser.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                        teaser = mapperSubCatTeaser.readValue(teaserJSONObject.toString(), Teaser.class);

                    }
                }
            } catch (JSONException e) {
                Log.e("NEARBY_SEARCH_POPULATER", "teaser JSONException");
            } catch (IOException e) {
                Log.e("NEARBY_SEARCH_POPULATER", "teaser IOException");
            }

            JSONArray subCategoriesJSONArray = null;
            try {
                if (json.has("subCategories")) {
                    subCategoriesJSONArray = json.getJSONArray("subCategories");

                    if (subCategoriesJSONArray != null) {
                        ObjectMapper mapperSubCategory = new ObjectMapper();
                        mapperSubCategory.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                        JavaType subCategoryType = mapperSubCategory.getTypeFactory().constructCollectionType(List.class, LocationSubCategoryItem.class);
                        // Each array is turned back into text and mapped as a List of its item
                        // type, each section with its own ObjectMapper.
                        subCategories = mapperSubCategory.readValue(subCategoriesJSONArray.toString(), subCategoryType);

                    }
                }
            } catch (JSONException e) {
                Log.e("NEARBY_SEARCH_POPULATER", "subCategories JSONException");
            } catch (IOException e) {
                Log.e("NEARBY_SEARCH_POPULATER", "subCategories IOException");
            }

            JSONArray locationsArray = null;
            try {
                if (json.has("results")) {
                    locationsArray = json.getJSONArray("results");

                    if (locationsArray != null) {
                        ObjectMapper mapperLocations = new ObjectMapper();
                        mapperLocations.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                        JavaType locationsType = mapperLocations.getTypeFactory().constructCollectionType(List.class, LocationItem.class);
                        locations = mapperLocations.readValue(locationsArray.toString(), locationsType);

                    }
                }
            } catch (JSONException e) {
                Log.e("NEARBY_SEARCH_POPULATER", "locationsArray JSONException");
            } catch (IOException e) {
                Log.e("NEARBY_SEARCH_POPULATER", "locationsArray IOException");
            }
            // optString with a null fallback leaves the field null when the key is absent.
            nextPageToken = json.optString("nextPageToken", null);
            requestUuid = json.optString("requestUuid", null);
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object data) {

        PlacesResultEvent event = new PlacesResultEvent();
        event.teaser = teaser;
        event.subPlaces = subCategories;
        event.places = locations;
        event.title = nextPageToken;
        event.description = requestUuid;
        // success is true whenever onPostExecute runs, since section errors are only logged. A
        // failed section shows up only as an empty list or a null field.
        event.success = true;
        e.post(event);
    }

}
