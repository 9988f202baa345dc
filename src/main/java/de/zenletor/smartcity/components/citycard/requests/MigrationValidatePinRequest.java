/*
 * Checks a migration PIN against the ValidatePin endpoint and turns each reply into an event
 * passed to e.post. The caller fills params with the request fields, and getBody hands that object
 * out unchanged. Error and fail replies use one code table: 40 and 106 give CodeEvent(0), 107
 * gives CodeEvent(1), and any other code shows an optional message and then gives CodeEvent(0). A
 * success with no message sets the login state to 1 and posts a RequestEvent tagged with the class
 * name.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.util.Log;

import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.events.RequestEvent;
import de.zenletor.smartcity.components.citycard.registration.events.CodeEvent;
import de.galdebex.android.lunamas.utils.LunamasUtils;

import org.json.JSONObject;

/**
 * Validates a migration PIN. onErrorResponse and onFailResponse share the same code table and
 * differ only in which helper supplies the message text.
 */
public final class MigrationValidatePinRequest extends com.bumptech.glide.f {
    /**
     * No method of this class reads or writes pin or validated.
     */
    public String pin;
    public boolean validated = false;
    public final SwaApp app;
    public JSONObject params;

    public MigrationValidatePinRequest() {
        // app captures SwaApp.instance when the object is built; no method here reads it
        // afterwards.
        this.app = SwaApp.instance;
        // params starts empty, and nothing in this class adds keys, so the caller must put the PIN
        // fields in.
        this.params = new JSONObject();
    }

    @Override
    public final void onErrorResponse(j response) {
        Log.d("MigrationValidatePinRequest", "onError: " + response.toString());
        // optInt returns -1 when the reply has no usable code, and -1 falls to the default branch.
        int errorCode = response.getJson().optInt("code", -1);
        switch(errorCode) {
            case 40:
            case 106:
                // Codes 40 and 106 show no message. 107 is the only code that produces
                // CodeEvent(1).
                com.bumptech.glide.e.post(new CodeEvent(0));
                return;
            case 107:
                com.bumptech.glide.e.post(new CodeEvent(1));
                return;
            default:
                String errorDetail;
                // For any other code a message is shown only when h.errorMessage returns one, but
                // CodeEvent(0) is posted in both cases, so listeners always get an event.
                if ((errorDetail = com.bumptech.glide.h.errorMessage(response)) != null) {
                    LunamasUtils.showMessage(300, errorDetail);
                }

                com.bumptech.glide.e.post(new CodeEvent(0));
        }
    }

    @Override
    public final void onFailResponse(j response) {
        Log.d("MigrationValidatePinRequest", "onFail: " + response.toString());
        // Example: a fail reply with code 107 posts CodeEvent(1) and shows nothing. Code 5 shows
        // the h.failMessage text, if there is one, and then posts CodeEvent(0).
        int errorCode = response.getJson().optInt("code", -1);
        switch(errorCode) {
            case 40:
            case 106:
                com.bumptech.glide.e.post(new CodeEvent(0));
                return;
            case 107:
                com.bumptech.glide.e.post(new CodeEvent(1));
                return;
            default:
                String errorDetail;
                if ((errorDetail = com.bumptech.glide.h.failMessage(response)) != null) {
                    LunamasUtils.showMessage(300, errorDetail);
                }

                com.bumptech.glide.e.post(new CodeEvent(0));
        }
    }

    @Override
    public final void onSuccessResponse(j response) {
        Log.d("MigrationValidatePinRequest", "onSuccess");
        String errorDetail;
        // A non-null h.successMessage result is shown even on this path, and a CodeEvent(0) is posted
        // instead of the RequestEvent.
        if ((errorDetail = com.bumptech.glide.h.successMessage(response)) != null) {
            LunamasUtils.showMessage(300, errorDetail);
            com.bumptech.glide.e.post(new CodeEvent(0));
        } else {
            // The login state changes only on this message-free success path, and it is set before
            // the RequestEvent goes out.
            com.bumptech.glide.request.transition.a.setLoginState(1);
            com.bumptech.glide.e.post(new RequestEvent("MigrationValidatePinRequest", 0));
        }
    }

    @Override
    public final String getPath() {
        return "/api/v1.0/mobile/ValidatePin.json";
    }

    @Override
    public final JSONObject getBody() {
        return this.params;
    }

    @Override
    public final boolean isAccountRequest() {
        return true;
    }

    @Override
    public final String getTag() {
        return "MigrationValidatePinRequest";
    }
}
