/*
 * Describes a category request to PlacesCategories.json and handles its replies. getTag, getPath
 * and getBody return fixed values. Fail and error replies log, show h's message when it is
 * non-null, and pass CategoriesLoadedEvent(0) to e.post. A clean success reply hands its "data"
 * object to CategoryPopulateTask, and no event is built here on that path.
 */
package de.zenletor.smartcity.components.locations.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.components.locations.utils.CategoryPopulateTask;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request Category details from server
 */

public final class LocationCategoryRequest extends f {

    public final SwaApp app;
    public final JSONObject params;

    public LocationCategoryRequest() {
        this.app = SwaApp.instance;
        // This class puts no keys into it; getBody() returns this same instance.
        this.params = new JSONObject();
    }

    @Override
    public String getTag() {
        return "LocationCategoryRequest";
    }

    @Override
    public String getPath() {
        return "/api/v1.0/mobile/PlacesCategories.json";
    }

    @Override
    public JSONObject getBody() {
        return params;
    }

    @Override
    public void onFailResponse(j error) {
        Log.d("LocationCategoryRequest","onFail: "+error.toString());
        if (h.failMessage(error) != null)
            LunamasUtils.showMessage(300, h.failMessage(error));
        // Sent even when no message was shown, so a failed reply never goes without an event.
        e.post(new CategoriesLoadedEvent(0));
    }

    @Override
    public void onErrorResponse(j error) {
        Log.d("LocationCategoryRequest","onError: "+error.toString());
        if (h.errorMessage(error) != null)
            LunamasUtils.showMessage(300, h.errorMessage(error));
        e.post(new CategoriesLoadedEvent(0));
    }

    @Override
    public void onSuccessResponse(j res) {
        Log.d("LocationCategoryRequest","onSuccess");
        // This check runs before any parsing, so a reply carrying a success message is answered
        // with the failure event even if it also holds data.
        if (h.successMessage(res) != null) {
            LunamasUtils.showMessage(300, h.successMessage(res));
            e.post(new CategoriesLoadedEvent(0));
            return;
        }
        JSONObject jsonObject = res.getJson();
        try {
            // Throws JSONException when "data" is missing or not an object; the catch turns that
            // into the general error message and a failed CategoriesLoadedEvent.
            JSONObject obj = jsonObject.getJSONObject("data");
            CategoryPopulateTask task = new CategoryPopulateTask(obj);
            task.execute();
        } catch (JSONException e1) {
            LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
            e.post(new CategoriesLoadedEvent(0));
            e1.printStackTrace();
        }
    }
}
