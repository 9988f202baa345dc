/*
 * Holds a JSONObject in a final field; the int and Object constructors do not store their second
 * argument.
 */
package de.galdebex.android.lunamas.response;

import org.json.JSONObject;

public final class JsonPayload {
    public final JSONObject json;

    public JsonPayload(JSONObject json) {
        this.json = json;
    }

    public JsonPayload(JSONObject json, int i) {
        this.json = json;
    }

    public JsonPayload(JSONObject json, Object o) {
        this.json = json;
    }
}
