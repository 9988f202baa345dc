/*
 * Turns the data object of an events response into stored records in the background. It maps the
 * events array to EventItem rows that all carry one update time, and it rebuilds the stored event
 * sources from sourcesExtended. onPostExecute then passes an EventsResultEvent with both lists to
 * com.bumptech.glide.e.post. Only when the events parsed does it also start a QrCodeTask in mode
 * 0, which keeps exactly the rows stamped by this load and removes the rest.
 */
package de.zenletor.smartcity.components.events.utils;

import android.os.AsyncTask;

import com.bumptech.glide.g;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.events.ottoevents.EventsResultEvent;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.events.sugaritem.EventSourceExtItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JsonObject, converts to SugarORM items and saves them;
 * triggers QrCodeTask for outdated items deletion
 */
public final class EventsLoadTask extends AsyncTask {

    public final JSONObject json;
    public List<EventItem> events = new ArrayList<>();
    public List<EventSourceExtItem> sourceItems = new ArrayList<>();
    public long updateTime;
    /**
     * Set only when reading the events array fails. It makes the result unsuccessful and skips the
     * cleanup, so stored events from earlier loads stay.
     */
    private boolean eventsParseFailed;
    /**
     * deletes the outdated events after the new ones were saved
     */
    public final QrCodeTask cleanupTask = new QrCodeTask(this, 0);

    public EventsLoadTask(JSONObject json) {

        this.json = json;
    }

    @SuppressWarnings("all")
    @Override
    public final Object doInBackground(Object[] arg) {

        // For a null or empty object nothing is parsed or saved, and events and sourceItems stay
        // the empty lists created with the task.
        if (this.json != null && this.json.length() != 0) {
            updateTime = System.currentTimeMillis();
            try {
                JSONArray eventsArray = this.json.getJSONArray("events");

                InjectableValues.Std injectableValues = new InjectableValues.Std();
                injectableValues.addValue("timestamp", updateTime);

                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                mapper.setInjectableValues(injectableValues);

                JavaType jt = mapper.getTypeFactory().constructCollectionType(List.class, EventItem.class);

                // If this throws, events keeps its empty initial list, so the save below writes
                // nothing.
                events = mapper.readValue(eventsArray.toString(), jt);

            } catch (IOException | JSONException e) {
                eventsParseFailed = true;
                e.printStackTrace();
            }

            try {
                List<String> filterWhiteList = g.hiddenEventSources();

                JSONObject sources = this.json.getJSONObject("sourcesExtended");

                Iterator<String> iterator = sources.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();

                    String extSourceObjectString = sources.optString(key, null);
                    JSONObject sourceObject = new JSONObject(extSourceObjectString);

                    // Missing fields fall back to the key itself and weight falls back to 0, so a
                    // source "k" with no name or longName shows as "k" in both.
                    String name = sourceObject.optString("name", key);
                    String longName = sourceObject.optString("longName", key);
                    String piwikName = sourceObject.optString("piwikTrackingString", key);
                    int weight = sourceObject.optInt("weight", 0);

                    boolean initiallySelected = true;

                    if (filterWhiteList.contains(key)) {
                        // whitelist indicates previous deselection - we should leave this unselected
                        initiallySelected = false;
                    }
                    EventSourceExtItem sourceItem = new EventSourceExtItem(key, name, longName, piwikName, weight, initiallySelected);
                    this.sourceItems.add(sourceItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            SugarRecord.saveInTx(events);

            // The stored sources are replaced as a whole; if the loop above threw partway, only
            // the sources read before the error are saved.
            SugarRecord.deleteAll(EventSourceExtItem.class);
            SugarRecord.saveInTx(sourceItems);

            ArrayList sourceids = new ArrayList();

            String[] sourceidsArray = new String[sourceids.size()];
            for (int i = 0; i < sourceids.size(); i++) {
                sourceidsArray[i] = sourceids.get(i).toString();
            }

            String staleItemsQuery = "";
            // Reloads the sources from the database sorted by the weight column, so the list
            // passed on holds stored rows in weight order.
            this.sourceItems = SugarRecord.find(EventSourceExtItem.class, staleItemsQuery, sourceidsArray, "", "weight", "");

            // Reached even when either parse failed.
            g.setLastUpdate(200, updateTime);

            return null;
        } else {
            return null;
        }
    }


    @Override
    public final void onPostExecute(Object nothing) {

        EventsResultEvent event = new EventsResultEvent();

        event.events = this.events;
        event.sourceItems = this.sourceItems;

        event.success = !eventsParseFailed;
        com.bumptech.glide.e.post(event);

        if (!eventsParseFailed) {
            // Runs after the result is posted; the mode 0 task reads this task's updateTime to
            // decide which events to delete.
            cleanupTask.execute();
        }
    }
}
