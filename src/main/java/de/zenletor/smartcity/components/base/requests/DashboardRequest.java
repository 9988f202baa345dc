/*
 * Requests the dashboard endpoint and feeds its result into the disturber list. A successful
 * response hands its data object to DisturberItemPopulator, which calls showNewsDisturber once
 * parsing is done. Error and fail responses, and a response without a usable data object, call
 * showNewsDisturber directly.
 */
package de.zenletor.smartcity.components.base.requests;

import android.util.Log;

import com.bumptech.glide.f;
import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.components.base.utils.DisturberItemPopulator;
import de.zenletor.smartcity.components.news.fragment.NewsRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DashboardRequest extends f {
    public static final String TAG = "DashboardRequest";

    public final NewsRefreshListener callback;
    public final JSONObject params;

    /**
     * params stays an empty JSON object, and getBody() returns this same instance.
     */
    public DashboardRequest(final NewsRefreshListener callback) {
        super();
        this.params = new JSONObject();
        this.callback = callback;
    }

    @Override
    public String getPath() {
        return "/api/v1.0/mobile/Dashboard.json";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public JSONObject getBody() {
        return this.params;
    }

    @Override
    public void onErrorResponse(final j e) {
        Log.e(this.getTag(), "onError: " + e.toString());
        this.callback.showNewsDisturber();
    }

    @Override
    public void onFailResponse(final j e) {
        Log.e(this.getTag(), "onFail: " + e.toString());
        this.callback.showNewsDisturber();
    }

    @Override
    public void onSuccessResponse(final j e) {
        final NewsRefreshListener callback = this.callback;
        Log.d(TAG, "onSuccess");
        JSONObject json = e.getJson();
        try {
            // Throws JSONException when data is absent or not an object; the catch below still
            // notifies the listener, even though no items were read.
            json = json.getJSONObject("data");
            // execute starts the parse in the background, so this method returns before the items
            // are stored.
            new DisturberItemPopulator(
                    json,
                    callback
            ).execute();
        } catch (JSONException exception) {
            Log.e(TAG, "onSuccess" + exception.getLocalizedMessage());
            this.callback.showNewsDisturber();
        }
    }
}
