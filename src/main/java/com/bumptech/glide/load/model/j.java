package com.bumptech.glide.load.model;

import de.galdebex.android.lunamas.response.JsonPayload;

import org.json.JSONObject;

/**
 * The LunaMas response that R8 merged under this name: the JSON of one answer, as the request
 * callbacks onSuccessResponse, onFailResponse and onErrorResponse receive it.
 */
public final class j {

    public final JSONObject json;

    public j(final JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public j(final JsonPayload payload) {
        this(payload != null ? payload.json : null);
    }

    /**
     * The whole body.
     */
    public final JSONObject getJson() {
        return json;
    }

    /**
     * The "data" object of the body, or null.
     */
    public final JSONObject getData() {
        return json.optJSONObject("data");
    }

    /**
     * The status code the server put in "code" (e.g. 109 already scanned), -1 when none.
     */
    public final int getCode() {
        return json.optInt("code", -1);
    }

    /**
     * The HTTP status of an error answer ("statusCode", put there by LunaMasResponseListener), -1
     * when there was no answer.
     */
    public final int getHttpStatus() {
        return json.optInt("statusCode", -1);
    }

    @Override
    public final String toString() {
        return json.toString();
    }
}
