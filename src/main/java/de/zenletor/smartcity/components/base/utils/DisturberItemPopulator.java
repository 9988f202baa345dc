/*
 * Parses the disturbers array off the main thread. Jackson reads the array's string form as a list
 * of DisturberItem. Back on the main thread, the list is stored in the DisturberManager singleton
 * and showNewsDisturber is called.
 */
package de.zenletor.smartcity.components.base.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;
import de.zenletor.smartcity.components.disturber.DisturberManager;
import de.zenletor.smartcity.components.news.fragment.NewsRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public final class DisturberItemPopulator extends AsyncTask<Void, Void, Void> {
    public final JSONObject json;
    public final NewsRefreshListener callback;

    /**
     * Starts empty, so a null or empty json, a missing disturbers key or a read error leaves an
     * empty list. onPostExecute still publishes that list, replacing any earlier items.
     */
    public List<DisturberItem> items = new ArrayList<>();

    public DisturberItemPopulator(final JSONObject json, final NewsRefreshListener callback) {
        this.json = json;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(this.json != null && this.json.length() != 0) {
            try {
                JSONArray array = this.json.getJSONArray("disturbers");

                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

                // Assigned only after a complete read, so a failure partway through leaves the
                // empty list in place.
                this.items = mapper.readValue(array.toString(), mapper.getTypeFactory().constructCollectionType(List.class, DisturberItem.class));
            } catch (JSONException jsonException){
                Log.e("DisturberItemPopulator", "JSONException");
            }catch (IOException ioException){
                Log.e("DisturberItemPopulator", "IOException");
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void n){
        if(this.items != null) {
            DisturberManager.getInstance().items = this.items;
        }

        // Called whether or not parsing succeeded.
        this.callback.showNewsDisturber();
    }
}
