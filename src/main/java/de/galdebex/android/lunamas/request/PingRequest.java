/*
 * Posts the device id to the ping path and reacts to the answer. On a result it marks the device
 * as having pinged, reads updateStatus from the result's data and writes a new AppState whose
 * is_locked flag reflects LOCKED into app_state_preferences; fail and error answers are only
 * logged. The three on...Response callbacks forward to onResult, onFail and onError, which are not
 * final and can be overridden.
 */
package de.galdebex.android.lunamas.request;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.f;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.LunaMas;
import de.galdebex.android.lunamas.PreferenceStore;
import de.galdebex.android.toolbox.core.utils.appstate.AppState;
import de.galdebex.android.toolbox.core.utils.gatekeeper.UpdateStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the backend that this device is alive. A result marks the device as having pinged and
 * gives the app's update status ("updateStatus" in its data); LOCKED is kept in AppState.isLocked.
 */
public class PingRequest extends f {

    public final PreferenceStore preferenceStore;
    /**
     * Starts as UPTODATE and keeps its last value when an answer names an unknown status.
     */
    public UpdateStatus updateStatus = UpdateStatus.UPTODATE;

    public PingRequest(final PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    @Override
    public final String getPath() {
        return "/api/v1.0/lunamas/ping.json";
    }

    @Override
    public final String getTag() {
        return "LunaMASPingRequest";
    }

    @Override
    public final JSONObject getBody() {
        final JSONObject body = new JSONObject();
        try {
            // getDeviceId creates and stores the id when none exists yet.
            body.put("deviceId", this.preferenceStore.getDeviceId());
        } catch (JSONException e) {
            Log.e(getTag(), "ping body", e);
        }
        return body;
    }

    @Override
    public final void onSuccessResponse(final j response) {
        onResult(response);
    }

    @Override
    public final void onFailResponse(final j response) {
        onFail(response);
    }

    @Override
    public final void onErrorResponse(final j response) {
        onError(response);
    }

    public void onResult(final j result) {
        // Set before the data is read, so the device counts as pinged even when the status cannot
        // be parsed.
        this.preferenceStore.setHasPinged();
        final JSONObject data = result.getData();
        try {
            // Missing data or a missing key gives UPTODATE; valueOf is case-sensitive and throws
            // on an unknown name, which is logged and leaves updateStatus unchanged, so 'LOCKED'
            // sets LOCKED while 'FOO' keeps the previous value.
            this.updateStatus = UpdateStatus.valueOf(data != null ? data.optString("updateStatus", "UPTODATE") : "UPTODATE");
        } catch (IllegalArgumentException e) {
            Log.e(getTag(), "unknown update status", e);
        }
        final AppState appState = new AppState(LunaMas.appContextHolder.app);
        appState.isLocked = this.updateStatus == UpdateStatus.LOCKED;
        try {
            // is_locked is set on both the field and stateJson, but only stateJson is persisted
            // below.
            appState.stateJson.put("is_locked", appState.isLocked);
        } catch (JSONException e) {
            Log.e(getTag(), "app state", e);
        }
        // app_state_json is replaced with this JSON; apply writes in the background while the
        // in-memory preferences see it at once.
        LunaMas.appContextHolder.app.getSharedPreferences("app_state_preferences", Context.MODE_PRIVATE).edit()
                .putString("app_state_json", appState.stateJson.toString()).apply();
    }

    public void onError(final j error) {
        Log.e(getTag(), "error " + error);
    }

    public void onFail(final j fail) {
        Log.e(getTag(), "fail " + fail);
    }
}
