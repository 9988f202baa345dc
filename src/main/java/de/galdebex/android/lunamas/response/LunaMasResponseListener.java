package de.galdebex.android.lunamas.response;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bumptech.glide.f;
import com.bumptech.glide.load.model.j;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley callback for one request; every outcome reaches target through exactly one of
 * onSuccessResponse, onFailResponse or onErrorResponse, each with a j built from a JsonPayload.
 */
public final class LunaMasResponseListener implements Response.Listener<JsonPayload>, Response.ErrorListener {

    private static final String TAG = "LunaMASResponseListener";
    public final f target;

    public LunaMasResponseListener(f target) {
        this.target = target;
    }

    @Override
    public void onResponse(final JsonPayload responseJSON) {
        // A null body counts as a failure, and onFailResponse gets an empty JSON object instead of null.
        if (responseJSON == null) {
            Log.d(TAG, "fail response on " + target.getPath() + ", responseJSON is null");
            target.onFailResponse(new j(new JsonPayload(new JSONObject())));
            return;
        }

        if (!responseJSON.json.has("success")) {
            // a response without a "success" flag is passed on as a successful one
            Log.d(TAG, "response without success" + target.getPath());
            target.onSuccessResponse(new j(responseJSON));
        } else if (responseJSON.json.optBoolean("success", false)) {
            //answer comes from LUNAMAS server and server state is success
            Log.d(TAG, "success response on " + target.getPath());
            target.onSuccessResponse(new j(responseJSON));
        } else {
            Log.d(TAG, "fail response on " + target.getPath());
            target.onFailResponse(new j(responseJSON));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // no response at all, or an HTTP error status from the server
        JSONObject errorJSON = new JSONObject();
        NetworkResponse networkResponse = error.networkResponse;
        try {
            errorJSON.put("success", false);
            // Returning here is required because the header and body reads below need a response.
            if (networkResponse == null) {
                Log.d(TAG, "no server response on route " + target.getPath());
                target.onErrorResponse(new j(new JsonPayload(errorJSON)));
                return;
            }
            errorJSON.put("statusCode", networkResponse.statusCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is only logged and never copied into errorJSON, so an unreadable charset still
        // lets the delivery below run.
        try {
            String charset = HttpHeaderParser.parseCharset(networkResponse.headers);
            String body = new String(networkResponse.data, charset);
            Log.d(TAG, String.format("server error on %s with %s", target.getPath(), body));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException on " + target.getPath());
            e.printStackTrace();
        }
        target.onErrorResponse(new j(new JsonPayload(errorJSON)));
    }
}
