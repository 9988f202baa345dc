/*
 * Turns the categories array of a JSON response into LocationCategoryItem objects on a background
 * thread and publishes them with a success flag. doInBackground fills categoryItems and failed.
 * AsyncTask then runs onPostExecute on the main thread, which reads both fields to build a
 * CategoriesLoadedEvent and passes it to e.post.
 */
package de.zenletor.smartcity.components.locations.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.e;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryPopulateTask extends AsyncTask {
    /**
     * Starts as an empty list, so the event still carries a non-null empty list when json is null
     * or empty, or when parsing fails.
     */
    public List categoryItems = new ArrayList<LocationCategoryItem>();

    public final JSONObject json;
    private boolean failed;

    public CategoryPopulateTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public final Object doInBackground(Object[] data) {
        // A null json, or one with no keys, skips parsing altogether. failed then stays false, so
        // the event reports success with no categories.
        if (json != null && json.length() != 0) {

            try {
                // Throws JSONException when the key is missing or is not an array, which sets
                // failed.
                JSONArray categories = json.getJSONArray("categories");
                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                JavaType categoryType = mapper.getTypeFactory().constructCollectionType(List.class, LocationCategoryItem.class);
                // The array is turned back into text so Jackson can map it as a List of
                // LocationCategoryItem. An IOException from mapping also sets failed and leaves
                // the earlier empty list in place.
                categoryItems = mapper.readValue(categories.toString(), categoryType);

                Log.d("LocationCategoryPopul", "categoryItemList Size: " + categoryItems.size());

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

        // success is false only when the categories could not be read or mapped, so the stored
        // ones are kept.
        CategoriesLoadedEvent event = new CategoriesLoadedEvent();
        event.categories = categoryItems;
        event.success = !failed;
        e.post(event);
    }

}
