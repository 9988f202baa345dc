/*
 * Asks the resend endpoint to send the confirmation email again and reports back through the
 * callback, a RegistrationInfoDialog used as RegistrationCallback. Success shows a local
 * confirmation text and calls onComplete. Fail and error replies show the server's message and
 * call onError. No method here reads the email field.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.util.Log;

import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.components.citycard.dialogs.RegistrationInfoDialog;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import org.json.JSONObject;

/**
 * Asks for the confirmation email to be resent. This class never fills params, so getBody() returns
 * whatever a caller assigned, or null.
 */
public final class ResendConfirmationRequest extends com.bumptech.glide.f {
    public String email;
    public JSONObject params;
    public final RegistrationCallback callback;
    public final String path;

    @Override
    public final void onSuccessResponse(j response) {
        super.onSuccessResponse(response);
        Log.d("RegisterRequest", "onSuccess ");
        // The success text comes from a local resource, not the reply, and is shown with 100 where
        // the error paths pass 300.
        LunamasUtils.showMessageRes(R.string.request_send_email_again_success, 100);
        this.callback.onComplete("RegisterRequest");
    }

    @Override
    public final void onFailResponse(j response) {
        super.onFailResponse(response);
        Log.e("RegisterRequest", "onFail: " + response);
        String errorDetail;
        // The fail path shows a message only when h.failMessage returns one, and onError is called
        // either way.
        if ((errorDetail = com.bumptech.glide.h.failMessage(response)) != null) {
            LunamasUtils.showMessage(300, errorDetail);
        }

        response.getCode();
        this.callback.onError("RegisterRequest");
    }

    @Override
    public final void onErrorResponse(j response) {
        Log.e("RegisterRequest", "onError: " + response);
        // Here the h.errorMessage result is passed on with no null check, unlike the fail path.
        LunamasUtils.showMessage(300, com.bumptech.glide.h.errorMessage(response));
        response.getHttpStatus();
        this.callback.onError("RegisterRequest");
    }

    @Override
    public final String getTag() {
        return "";
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final JSONObject getBody() {
        return this.params;
    }

    @Override
    public final boolean isAccountRequest() {
        return true;
    }

    /**
     * Only callback and the path are set here, so email and params stay null until a caller
     * assigns them.
     */
    public ResendConfirmationRequest(RegistrationInfoDialog callback) {
        this.callback = callback;
        this.path = "/api/v1.0/mobile/appuser/resend/confirmation.json";
    }
}
