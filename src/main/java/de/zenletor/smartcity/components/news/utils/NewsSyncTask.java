/*
 * Synchronises news in the background from a JSON object with a "news" array and a
 * "sourcesExtended" object. doInBackground maps the array to NewsItem records through Jackson and
 * NewsItemDeserializer, and builds one NewsSourceExtItem per source key, marking it unselected
 * when its key is in the stored deselected list. It then saves the items, replaces all stored
 * sources and reloads them. onPostExecute posts a NewsLoadedEvent with both lists and then starts
 * eventsUpdateTask, so that task only runs after the news result has been published.
 */
package de.zenletor.smartcity.components.news.utils;

import android.os.AsyncTask;

import com.bumptech.glide.g;
import com.bumptech.glide.h;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.events.utils.QrCodeTask;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsSourceExtItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsSyncTask extends AsyncTask {

    public static final String JSONARRAY_NEWS = "news";
    public static final String JSONARRAY_NEWS_EXTENDEDSOURCES = "sourcesExtended";

    /**
     * Set once per run and injected into every parsed NewsItem as its update time.
     */
    public long updateTimestamp;
    /**
     * Starts true, so a run that returns early still reports success.
     */
    private boolean newsParsed = true;
    public List newsItems = new ArrayList();
    public List sourceItems = new ArrayList();
    /**
     * Started from onPostExecute only, after the news event has been posted.
     */
    public final QrCodeTask eventsUpdateTask = new QrCodeTask(this, 1);
    public final JSONObject json;

    public NewsSyncTask(final JSONObject json) {
        super();
        this.json = json;
    }

    @Override
    public final Object doInBackground(final Object... voids) {

        // With no data nothing is parsed or saved, but onPostExecute still runs and posts an event
        // with the empty lists and success true.
        if (json == null || json.length() == 0) {
            return null;
        }

        updateTimestamp = System.currentTimeMillis();

        // parse updated news data
        try {

            final JSONArray rootArray = json.getJSONArray(JSONARRAY_NEWS);

            // NewsItemDeserializer reads this value under the key "timestamp".
            InjectableValues injectables = new InjectableValues.Std()
                    .addValue("timestamp", updateTimestamp);
            ObjectMapper om = new ObjectMapper();
            om.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            om.setInjectableValues(injectables);
            newsItems = om.readValue(rootArray.toString(),
                    om.getTypeFactory().constructCollectionType(List.class, NewsItem.class));
        } catch (JSONException | IOException e) {
            // newsItems keeps its empty initial list, so the save below stores nothing and the
            // event carries no items.
            newsParsed = false;
            e.printStackTrace();
        }

        try {
            List deselectedSources = h.deselectedNewsSources();

            final JSONObject srcObject = json.getJSONObject(JSONARRAY_NEWS_EXTENDEDSOURCES);

            Iterator<String> keys = srcObject.keys();
            while (keys.hasNext()) {
                final String s = keys.next();
                // Each value is itself a JSON text that is parsed into its own object.
                final JSONObject obj = new JSONObject(srcObject.optString(s, null));
                // Missing name, longName and piwikTrackingString fall back to the source key; a
                // missing weight falls back to 0.
                final String name = obj.optString("name", s);
                final String longName = obj.optString("longName", s);
                final String piwikTrackingString = obj.optString("piwikTrackingString", s);
                final int weight = obj.optInt("weight", 0);

                // a source is selected unless it is in the list of deselected sources
                boolean selected = true;

                if (deselectedSources.contains(s)) {
                    selected = false;
                }

                NewsSourceExtItem nsei =
                        new NewsSourceExtItem(s, name, longName, piwikTrackingString, weight, selected);
                sourceItems.add(nsei);
            }

        } catch (JSONException e) {
            // A failure here ends the loop; sources built before it are kept and still saved.
            e.printStackTrace();
        }

        SugarRecord.saveInTx(newsItems);

        // Deleting first makes the stored sources match this sync exactly, so sources the server
        // no longer sends are dropped.
        SugarRecord.deleteAll(NewsSourceExtItem.class);
        SugarRecord.saveInTx(sourceItems);
        List<String> ids = new ArrayList<>();

        String[] idArray = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++){
            idArray[i] = ids.get(i).toString();
        }
        // reload the stored sources ordered by weight
        sourceItems = SugarRecord.find(NewsSourceExtItem.class, "", idArray, "", "weight", "");

        g.setLastUpdate(100,
                System.currentTimeMillis());

        return null;
    }

    @Override
    public final void onPostExecute(Object o) {

        // AsyncTask runs this on the main thread after doInBackground returns.
        NewsLoadedEvent event = new NewsLoadedEvent();
        event.items = newsItems;
        event.sources = sourceItems;
        // Set to false only when the news array could not be read or mapped.
        event.success = newsParsed;
        com.bumptech.glide.e.post(event);
        eventsUpdateTask.execute(new Void[0]);

    }

}
