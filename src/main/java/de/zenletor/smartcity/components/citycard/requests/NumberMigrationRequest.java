/*
 * Sends a request to the SendVerificationMessage endpoint and reports the outcome as events passed
 * to e.post. A success with no message posts a RequestEvent, and its count becomes 1 only when the
 * reply data carries status "authorized". A success that does carry a message shows it and posts a
 * plain StateEvent. Fail and error replies split at 500: below it they post StateEvent(0) with no
 * message, and at or above it they first show a message if the helper supplies one.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.util.Log;

import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.components.citycard.events.RequestEvent;
import de.zenletor.smartcity.components.citycard.registration.events.StateEvent;
import de.galdebex.android.lunamas.utils.LunamasUtils;

import org.json.JSONObject;

public final class NumberMigrationRequest extends com.bumptech.glide.f {
    /**
     * No method here reads countryPrefix or phone after construction, and jsonBody starts empty
     * and is never filled here.
     */
    public String countryPrefix;
    public String phone;
    public JSONObject jsonBody;

    public NumberMigrationRequest(String workingNumber, String workingCountryCode) {
        this.countryPrefix = workingNumber;
        this.phone = workingCountryCode;
        this.jsonBody = new JSONObject();
    }

    @Override
    public final void onSuccessResponse(j response) {
        try {
            Log.d("NumberMigrationRequest", "onSuccess");
            String errorDetail;
            if ((errorDetail = com.bumptech.glide.h.successMessage(response)) != null) {
                LunamasUtils.showMessage(300, errorDetail);
                com.bumptech.glide.e.post(new StateEvent());
            } else {
                RequestEvent requestEvent = new RequestEvent("NumberMigrationRequest", 0);
                JSONObject responseData = response.getData();
                boolean hasStatus;
                // The check needs a "status" key and the exact string "authorized". Missing data,
                // a missing key or any other value leaves count as the RequestEvent constructor
                // set it.
                if ((hasStatus = responseData != null && responseData.has("status")) && (responseData = response.getData()) != null && (errorDetail = responseData.getString("status")) != null && kotlin.jvm.internal.Intrinsics.areEqual(errorDetail, "authorized")) {
                    requestEvent.count = 1;
                }

                com.bumptech.glide.e.post(requestEvent);
            }
        } catch (Throwable failure) {
            // Any Throwable, including a JSONException from getString, leaves through rethrow with
            // its original type.
            throw rethrow(failure);
        }
    }

    @Override
    public final void onFailResponse(j response) {
        StateEvent stateEvent;
        Log.e("NumberMigrationRequest", "onFail: " + response);
        int responseCode = response.getCode();
        // Example: code 404, or any negative code, posts StateEvent(0) with no message. Code 503
        // shows the h.failMessage text if there is one, then posts a no-argument StateEvent.
        if (responseCode < 500) {
            stateEvent = new StateEvent(0);
        } else {
            String errorDetail;
            if ((errorDetail = com.bumptech.glide.h.failMessage(response)) != null) {
                LunamasUtils.showMessage(300, errorDetail);
            }

            stateEvent = new StateEvent();
        }

        com.bumptech.glide.e.post(stateEvent);
    }

    @Override
    public final void onErrorResponse(j response) {
        Log.e("NumberMigrationRequest", "onError: " + response);
        // onErrorResponse reads the code from response.getHttpStatus(), while onFailResponse uses
        // response.getCode().
        int responseCode = response.getHttpStatus();
        if (responseCode < 500) {
            com.bumptech.glide.e.post(new StateEvent(0));
        } else {
            String errorDetail;
            if ((errorDetail = com.bumptech.glide.h.errorMessage(response)) != null) {
                LunamasUtils.showMessage(300, errorDetail);
            }

            // Only this server-error branch passes the HTTP status into the StateEvent. The fail
            // path uses the no-argument constructor.
            com.bumptech.glide.e.post(new StateEvent(response.getHttpStatus(), 0));
        }
    }

    @Override
    public final String getTag() {
        return "NumberMigrationRequest";
    }

    @Override
    public final String getPath() {
        return "/api/v1.0/mobile/SendVerificationMessage.json";
    }

    @Override
    public final JSONObject getBody() {
        return this.jsonBody;
    }

    @Override
    public final boolean isAccountRequest() {
        return true;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(x), and the method never
        // actually returns.
        throw (T) thrown;
    }
}
