/*
 * Parses the results object of a single-place response into a LocationItem in the background, then
 * publishes the first parsed item in a LocationItemEvent through e.post. doInBackground fills
 * items and failed, and onPostExecute runs on the main thread afterwards and reads them.
 */
package de.zenletor.smartcity.components.locations.utils;

import android.os.AsyncTask;

import com.bumptech.glide.e;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.zenletor.smartcity.components.locations.ottoevents.LocationItemEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationPopulateTask extends AsyncTask {
    public List items = new ArrayList<LocationItem>();

    public final JSONObject json;

    private boolean failed;

    public LocationPopulateTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public final Object doInBackground(Object[] data) {
        if (json != null && json.length() != 0) {

            try {
                // results is read as an object, not an array. getJSONObject throws JSONException
                // when the key is missing, which sets failed.
                JSONObject results = json.getJSONObject("results");

                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                // With this feature the single results object is mapped as a one-element list. For
                // example, {"placeId":"p1"} becomes a list holding one LocationItem.
                mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                JavaType categoryType = mapper.getTypeFactory().constructCollectionType(List.class, LocationItem.class);
                items = mapper.readValue(results.toString(), categoryType);

            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }

        }

        return null;
    }

    @Override
    public final void onPostExecute(Object data) {

        LocationItem item = null;

        // With no parsed items, as after empty input or a parse error, the event carries a null
        // locationItem.
        if (items != null && items.size() > 0) {
            item = (LocationItem) items.get(0);
        }

        LocationItemEvent event = new LocationItemEvent();
        event.locationItem = item;
        event.success = !failed;
        e.post(event);
    }

}
