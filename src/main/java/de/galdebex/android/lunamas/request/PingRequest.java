package de.galdebex.android.lunamas.request;

import android.util.Log;

import com.bumptech.glide.f;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the backend that this device is alive. A result marks the device as having pinged.
 */
public class PingRequest extends f {

    public final PreferenceStore preferenceStore;

    public PingRequest(final PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    @Override
    public final String p() {
        return "/api/v1.0/lunamas/ping.json";
    }

    @Override
    public final String q() {
        return "LunaMASPingRequest";
    }

    @Override
    public final JSONObject n() {
        final JSONObject body = new JSONObject();
        try {
            body.put("deviceId", this.preferenceStore.getDeviceId());
        } catch (JSONException e) {
            Log.e(q(), "ping body", e);
        }
        return body;
    }

    @Override
    public final void I(final j response) {
        onResult(response);
    }

    @Override
    public final void D(final j response) {
        onFail(response);
    }

    @Override
    public final void C(final j response) {
        onError(response);
    }

    public void onResult(final j result) {
        this.preferenceStore.setHasPinged();
    }

    public void onError(final j error) {
        Log.e(q(), "error " + error);
    }

    public void onFail(final j fail) {
        Log.e(q(), "fail " + fail);
    }
}
