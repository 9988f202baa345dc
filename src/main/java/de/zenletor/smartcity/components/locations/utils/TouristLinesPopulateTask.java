package de.zenletor.smartcity.components.locations.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.e;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.zenletor.smartcity.components.locations.ottoevents.TouristLinesEvent;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Parses a JSON array of tourist lines in the background and posts a TouristLinesEvent.
 */
public final class TouristLinesPopulateTask extends AsyncTask {
    public List touristLines = new ArrayList<TouristLineItem>();

    public final JSONArray jsonArray;
    private boolean failed;

    public TouristLinesPopulateTask(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public final Object doInBackground(Object[] data) {
        // Null or empty input skips parsing, and the event carries an empty list. A parse error
        // leaves the list empty too and marks the load as failed.
        if (jsonArray != null && jsonArray.length() != 0) {
            try {

                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                JavaType categoryType;
                categoryType = mapper.getTypeFactory().constructCollectionType(List.class, TouristLineItem.class);
                touristLines = mapper.readValue(jsonArray.toString(), categoryType);
                Log.d("TouristLinesPopul", "touristLinesList Size: " + touristLines.size());

            }  catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }

        }

        return null;
    }

    @Override
    public final void onPostExecute(Object data) {

        TouristLinesEvent event = new TouristLinesEvent();
        event.tourLines = touristLines;
        // success is false only when parsing failed, so the stored lines are kept.
        event.success = !failed;
        e.post(event);
    }

}
