/*
 * Describes a tourist route request to TouristRoute.json and handles its replies. Fail and error
 * replies log, show h's message when non-null, and pass TouristLinesEvent(0) to e.post. A success
 * reply carrying a message gets that same failure event; otherwise its "data" array goes to
 * TouristLinesPopulateTask and no event is built here.
 */
package de.zenletor.smartcity.components.locations.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.ottoevents.TouristLinesEvent;
import de.zenletor.smartcity.components.locations.utils.TouristLinesPopulateTask;
import de.swacity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for Tourist Lines
 */

public final class TouristLinesRequest extends f {

    public final SwaApp app;
    public final JSONObject params;

    public TouristLinesRequest() {
        this.app = SwaApp.instance;
        // No keys are ever added, so getBody returns an empty object on every call.
        this.params = new JSONObject();
    }

    @Override
    public String getTag() {
        return "TouristLinesRequest";
    }

    @Override
    public String getPath() {
        return "/api/v1.0/mobile/TouristRoute.json";
    }

    @Override
    public JSONObject getBody() {
        return params;
    }

    @Override
    public void onFailResponse(j error) {
        Log.d("TouristLinesRequest","onFail: "+error.toString());
        if (h.failMessage(error) != null)
            LunamasUtils.showMessage(300, h.failMessage(error));
        e.post(new TouristLinesEvent(0));
    }

    @Override
    public void onErrorResponse(j error) {
        Log.d("TouristLinesRequest","onError: "+error.toString());
        if (h.errorMessage(error) != null)
            LunamasUtils.showMessage(300, h.errorMessage(error));
        e.post(new TouristLinesEvent(0));
    }

    @Override
    public void onSuccessResponse(j res) {
        Log.d("TouristLinesRequest","onSuccess");
        // Runs before parsing, so a reply with a success message is never parsed even when it
        // holds data.
        if (h.successMessage(res) != null) {
            LunamasUtils.showMessage(300, h.successMessage(res));
            e.post(new TouristLinesEvent(0));
            return;
        }
        JSONObject jsonObject = res.getJson();
        try {
            // Unlike the category request, "data" must be an array here; a missing key or an
            // object value throws JSONException and reaches the catch, which shows the general
            // error and passes a failed TouristLinesEvent to e.post.
            JSONArray array = jsonObject.getJSONArray("data");
            TouristLinesPopulateTask task = new TouristLinesPopulateTask(array);
            task.execute();
        } catch (JSONException e1) {
            LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
            e.post(new TouristLinesEvent(0));
            e1.printStackTrace();
        }
    }
}
