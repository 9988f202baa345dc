/*
 * Sends the user's contact preferences to the promotion endpoint and reports the outcome through
 * the callback, a CustomerRegistrationFragment used as RegistrationCallback. buildParams writes
 * contactingPhone and contactingEmail into params, so those flags must be set before it runs.
 * Success stores the email field, or "" when it is null, and calls onComplete. Fail and error
 * replies show a message, with local texts for some codes, and then call onError.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.registration.CustomerRegistrationFragment;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends only the contact preferences to the promotion endpoint. params is null until buildParams
 * runs, and getBody() hands it out as it is.
 */
public final class PromotionRegisterRequest extends com.bumptech.glide.f {
    /**
     * email is read only by the success handler. password is never read in this class.
     */
    public String email;
    public String password;
    public boolean contactingPhone;
    public boolean contactingEmail;
    public JSONObject params;
    public final RegistrationCallback callback;
    public final String path;

    public PromotionRegisterRequest(CustomerRegistrationFragment workingCallback) {
        this.callback = workingCallback;
        this.path = "/api/v1.0/mobile/appuser/promotion.json";
    }

    @Override
    public final void onSuccessResponse(j response) {
        super.onSuccessResponse(response);
        Log.d("RegisterRequest", "onSuccess ");
        String tag = this.email;
        // A null email is stored as "", so storeEmail never receives null from here.
        if (tag == null) {
            tag = "";
        }

        com.bumptech.glide.request.transition.a.storeEmail(tag);
        ((RegistrationCallback)this.callback).onComplete("RegisterRequest");
    }

    @Override
    public final void onFailResponse(j response) {
        super.onFailResponse(response);
        Log.e("RegisterRequest", "onFail: " + response);
        Context getString;
        String errorDetail;
        // The server message is replaced only for codes 61 and 124, and only when h.failMessage supplied
        // one. With none, nothing is shown before onError.
        if ((errorDetail = com.bumptech.glide.h.failMessage(response)) != null) {
            // Example: code 61 shows the local register-61 text instead of the server message.
            // Code 7 shows the h.failMessage text unchanged.
            switch (response.getCode()) {
                case 61:
                    getString = SwaApp.instance;
                    errorDetail = getString.getString(R.string.loyalty_user_register_error_61);
                    break;
                case 124:
                    getString = SwaApp.instance;
                    errorDetail = getString.getString(R.string.loyalty_user_register_error_124_no_customer_number);
                    break;
            }

            LunamasUtils.showMessage(300, errorDetail);
        }

        // onError is called whether or not a message was shown.
        response.getCode();
        ((RegistrationCallback)this.callback).onError("RegisterRequest");
    }

    @Override
    public final void onErrorResponse(j response) {
        Log.e("RegisterRequest", "onError: " + response);
        String errorDetail;
        // Here the code comes from response.getHttpStatus(), not getCode(), and only 61 has a local text.
        if (response.getHttpStatus() == 61) {
            errorDetail = SwaApp.instance.getString(R.string.loyalty_user_register_error_61);
        } else {
            errorDetail = com.bumptech.glide.h.errorMessage(response);
        }

        // The text goes to showMessage with no null check, whichever branch produced it.
        LunamasUtils.showMessage(300, errorDetail);
        response.getHttpStatus();
        ((RegistrationCallback)this.callback).onError("RegisterRequest");
    }

    @Override
    public final String getTag() {
        // An empty tag is reported, as in the other registration requests here.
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
     * Creates params on first use and then puts both flags. Repeat calls overwrite the same two
     * keys rather than adding more. Example: phone true and email false gives
     * {"contactingPhone":true,"contactingEmail":false}.
     */
    public final void buildParams() {
        if (this.params == null) {
            this.params = new JSONObject();
        }

        try {
            JSONObject requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            requestParams.put("contactingPhone", this.contactingPhone);
            requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            requestParams.put("contactingEmail", this.contactingEmail);
        } catch (JSONException e) {
            // A failed put is only logged, and params keeps any key added before it.
            Log.e("RegisterRequest", "JSON exception while adding parameters");
        }

    }
}
