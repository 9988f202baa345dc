package de.zenletor.smartcity.components.events.requests;

import android.util.Log;

import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.ottoevents.EventsResultEvent;
import de.zenletor.smartcity.components.events.utils.EventsLoadTask;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Backend Request calls for Events
 */

public final class EventRequest extends f {

    private static final String TAG = "EventRequest";
    public final SwaApp app = SwaApp.instance;
    public final JSONObject params = new JSONObject();

    /**
     * Request parameters
     */
    @Override
    public final JSONObject getBody() {
        return params;
    }

    /**
     * Request tag
     */
    @Override
    public final String getTag() {
        return TAG;
    }

    /**
     * Endpoint path
     */
    @Override
    public final String getPath() {
        return "/api/v1.0/mobile/Events.json";
    }

    /**
     * Success callback
     */
    @Override
    public final void onSuccessResponse(j response) {

        Log.d(TAG, "onSuccess");
        // A non-null h.successMessage value is shown to the user, and the load ends as failed without reading
        // the response body.
        if (h.successMessage(response) != null) {
            LunamasUtils.showMessage(300, h.successMessage(response));
            com.bumptech.glide.e.post(new EventsResultEvent(0));
        } else {
            JSONObject json = response.getJson();
            try {
                // getJSONObject throws when "data" is missing or not an object, which is reported
                // below as a failed load. Otherwise parsing continues off the main thread, and
                // EventsLoadTask passes its own result to e.post.
                EventsLoadTask eventsLoadTask = new EventsLoadTask(json.getJSONObject("data"));
                eventsLoadTask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
                LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
                com.bumptech.glide.e.post(new EventsResultEvent(0));
            }
        }
    }

    /**
     * Error callback
     */
    @Override
    public final void onErrorResponse(j response) {

        Log.d(TAG, "onError: " + response.toString());
        if (h.errorMessage(response) != null) {
            LunamasUtils.showMessage(300, h.errorMessage(response));
        }
        // Every error path ends with a failed EventsResultEvent, so listeners get a result whether
        // or not a message was shown.
        com.bumptech.glide.e.post(new EventsResultEvent(0));
    }

    /**
     * Failure callback
     */
    @Override
    public final void onFailResponse(j response) {

        Log.d(TAG, "onFail: " + response.toString());
        if (h.failMessage(response) != null) {
            LunamasUtils.showMessage(300, h.failMessage(response));
        }
        // Same contract as the error callback: a message is optional, a failed result is always
        // sent.
        com.bumptech.glide.e.post(new EventsResultEvent(0));
    }

}
