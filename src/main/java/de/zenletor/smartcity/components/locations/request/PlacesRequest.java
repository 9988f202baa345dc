/*
 * Describes a place-list request and handles its replies; mode only picks the endpoint and the
 * initial tag at construction, since every later switch runs identical code in both branches.
 * getBody copies whichever public search fields are set into one shared params object, so keys
 * accumulate across calls and none is removed. sendWithUuid, when e.isOnline(app) holds, stamps
 * the uuid into params and tag, then enqueues this object. Fail, error and message-bearing success
 * replies show any message and pass PlacesResultEvent(0) to e.post; other success replies hand
 * their "data" object to NearbySearchPopulateTask.
 */
package de.zenletor.smartcity.components.locations.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.ottoevents.PlacesResultEvent;
import de.zenletor.smartcity.components.locations.utils.NearbySearchPopulateTask;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places Nearby Search or PlacesSubCategory
 */

public final class PlacesRequest extends f {
    public final int mode;//PlacesSubCategory 1, any other value PlacesNearbySearch
    public final SwaApp app;
    public final String url;
    /**
     * Example: after getBody runs with category "food", setting category back to null leaves
     * "category":"food" in this object for every later getBody call.
     */
    public final JSONObject params;
    /**
     * -1 is the unset marker. getBody() omits lat and lng while they equal -1, so a coordinate of
     * exactly -1.0 is never sent.
     */
    public double latitude = -1;
    public double longitude = -1;
    /**
     * null means omit: getBody() adds category and searchTerm only when they are non-null.
     */
    public String category = null;
    public String searchTerm = null;
    /**
     * Final and set to -1 in both constructor branches, so getBody() never adds a radius key.
     */
    public final float radius;
    /**
     * Sent as "nextPageToken" only when non-null.
     */
    public String nextPageToken = null;
    /**
     * Mode 1 keeps this initial value because its constructor branch never assigns tag; the other
     * branch replaces it with "PlacesNearbySearch", and sendWithUuid later overwrites either with
     * the uuid.
     */
    public String tag="LocationSubCategoryRequest";

    public PlacesRequest(int type) {
        this.mode = type;
        // Every path must assign the four final fields url, app, params and radius, or the
        // constructor would not compile. Any mode other than 1 takes the nearby branch, so new
        // PlacesRequest(7) gets PlacesNearbySearch.json; later switches send mode 7 to their case
        // 1 branch, whose code matches case 0, so only url and tag differ between modes.
        switch (type) {
            //PlacesNearbySearch
            case 0:
            default:
                tag="PlacesNearbySearch";
                latitude = -1;
                longitude = -1;
                category = null;
                searchTerm = null;
                radius = -1;
                nextPageToken = null;
                url = "/api/v1.0/mobile/PlacesNearbySearch.json";
                this.app = SwaApp.instance;
                this.params = new JSONObject();
                break;
            //PlacesSubCategory for details from a category
            case 1:
                radius = -1;
                nextPageToken = null;
                url = "/api/v1.0/mobile/PlaceSubCategory.json";
                this.app = SwaApp.instance;
                this.params = new JSONObject();
                break;
        }
    }

    /**
     * All branches return tag, so the result depends only on its current value: the mode name
     * before sendWithUuid, the uuid after.
     */
    @Override
    public String getTag() {
        switch (mode) {
            case 0:
                return tag;
            case 1:
                return tag;
        }
        return tag;
    }

    @Override
    public String getPath() {
        return url;
    }

    /**
     * Each call re-puts the currently set fields into params and returns that same instance; a
     * repeated key is overwritten. Worked example: mode 1 with latitude 52.5, category "food" and
     * the rest unset gives {"lat":52.5,"category":"food"}, plus "requestUuid" once sendWithUuid
     * has run.
     */
    @Override
    public JSONObject getBody() {
        switch (mode) {
            //Nearby search
            case 0:
                if (latitude != -1) {
                    try {
                        // JSONObject.put rejects a NaN or infinite double with JSONException; the
                        // key is then left out and only a stack trace is printed.
                        params.put("lat", latitude);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (longitude != -1) {
                    try {
                        // Same NaN or infinity rule as for lat.
                        params.put("lng", longitude);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (category != null) {
                    try {
                        params.put("category", category);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (searchTerm != null) {
                    try {
                        params.put("searchTerm", searchTerm);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (radius != -1) {
                    try {
                        params.put("radius", radius);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (nextPageToken != null) {
                    try {
                        params.put("nextPageToken", nextPageToken);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                return params;
            //PlacesSubCategory
            case 1:
            default:
                // Same checks and keys as the branch above, so the body does not depend on mode.
                if (latitude != -1) {
                    try {
                        params.put("lat", latitude);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (longitude != -1) {
                    try {
                        params.put("lng", longitude);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (category != null) {
                    try {
                        params.put("category", category);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (searchTerm != null) {
                    try {
                        params.put("searchTerm", searchTerm);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (radius != -1) {
                    try {
                        params.put("radius", radius);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (nextPageToken != null) {
                    try {
                        params.put("nextPageToken", nextPageToken);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                return params;
        }
    }

    @Override
    public void onFailResponse(j error) {
        // Both branches log under the current tag, show h.failMessage(error) only when non-null,
        // and pass PlacesResultEvent(0) to e.post either way.
        switch (mode) {
            //Nearby Search
            case 0:
                Log.d(tag,"onFail: "+error.toString());
                if (h.failMessage(error) != null)
                    LunamasUtils.showMessage(300, h.failMessage(error));
                e.post(new PlacesResultEvent(0));

                break;
            //PlacesSubCategory
            case 1:
            default:
                Log.d(tag,"onFail: "+error.toString());
                if (h.failMessage(error) != null)
                    LunamasUtils.showMessage(300, h.failMessage(error));
                e.post(new PlacesResultEvent(0));

                break;
        }
    }

    @Override
    public void onErrorResponse(j error) {
        // Same steps as onFailResponse but reading h.errorMessage; the failure event goes out
        // whether or not a message was shown.
        switch (mode) {
            case 0:
                Log.d(tag,"onError: "+error.toString());
                if (h.errorMessage(error) != null)
                    LunamasUtils.showMessage(300, h.errorMessage(error));
                e.post(new PlacesResultEvent(0));

                break;
            case 1:
            default:
                Log.d(tag,"onError: "+error.toString());
                if (h.errorMessage(error) != null)
                    LunamasUtils.showMessage(300, h.errorMessage(error));
                e.post(new PlacesResultEvent(0));
                break;
        }
    }

    @Override
    public void onSuccessResponse(j res) {
        switch (mode) {
            case 0:
                Log.d(tag,"onSuccess");
                // A non-null success message makes the reply count as a failure: the message is
                // shown, PlacesResultEvent(0) is passed to e.post, and nothing is parsed.
                if (h.successMessage(res) != null) {
                    LunamasUtils.showMessage(300, h.successMessage(res));
                    e.post(new PlacesResultEvent(0));
                } else {
                    JSONObject jsonObject = res.getJson();
                    try {
                        // Throws JSONException when "data" is absent or not an object, which leads
                        // to the general error message and a failed PlacesResultEvent.
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // Both modes use this task, and this method builds no PlacesResultEvent on
                        // the success path.
                        NearbySearchPopulateTask task = new NearbySearchPopulateTask(obj);
                        task.execute();
                    } catch (JSONException e1) {
                        LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
                        e.post(new PlacesResultEvent(0));
                        e1.printStackTrace();
                    }
                }
                break;
            case 1:
            default:
                Log.d(tag,"onSuccess");
                if (h.successMessage(res) != null) {
                    LunamasUtils.showMessage(300, h.successMessage(res));
                    e.post(new PlacesResultEvent(0));
                } else {
                    JSONObject jsonObject = res.getJson();
                    try {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // Same task class as the mode 0 branch, so subcategory replies take the
                        // same route.
                        NearbySearchPopulateTask task = new NearbySearchPopulateTask(obj);
                        task.execute();
                    } catch (JSONException e1) {
                        LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
                        e.post(new PlacesResultEvent(0));
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Sending request
     * @return request status
     */
    public boolean sendWithUuid(String uuid) {
        // Returns false without enqueuing when e.isOnline(app) is false. That path shows
        // R.string.no_internet and creates a PlacesResultEvent with success false.
        switch (mode) {
            // Both outer branches run the same steps in the same order.
            case 0:
                if (!e.isOnline(app)) {
                    LunamasUtils.showMessageRes(R.string.no_internet,300);
                    e.post(new PlacesResultEvent(0));
                }else{
                    try {
                        // Stored in the shared params, so every later getBody() on this object includes
                        // it; calling again overwrites the value.
                        params.put("requestUuid", uuid);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // Both inner cases assign the uuid, so tag becomes the uuid for every mode; a
                    // null uuid makes getTag() return null afterwards.
                    switch (mode){
                        case 0:
                            // From here on, getTag() and every log line of this request use the uuid
                            // instead of the mode name.
                            tag=uuid;
                            break;
                        case 1:
                        default:
                            tag=uuid;
                            break;
                    }
                    // Enqueued only after the uuid and tag are set, so getBody() and getTag() already reflect
                    // them.
                    SwaApp.instance.lunaMasClient.getRequestQueue().enqueue(this);
                    return true;
                }
                // Reached only from the branch where e.isOnline(app) is false, since the other
                // branch returns true first.
                return false;
            case 1:
            default:
                // Identical to the mode 0 branch above.
                if (!e.isOnline(app)) {
                    LunamasUtils.showMessageRes(R.string.no_internet,300);
                    e.post(new PlacesResultEvent(0));
                }else{
                    try {
                        params.put("requestUuid", uuid);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    switch (mode){
                        case 0:
                            tag=uuid;
                            break;
                        case 1:
                        default:
                            tag=uuid;
                            break;
                    }
                    SwaApp.instance.lunaMasClient.getRequestQueue().enqueue(this);
                    return true;
                }
                return false;
        }
    }
}
