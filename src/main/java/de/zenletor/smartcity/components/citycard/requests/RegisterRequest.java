/*
 * Builds a customer registration and sends it to the register endpoint, reporting the outcome
 * through RegistrationCallback. register() copies its arguments into fields and writes them, with
 * tracking=false, into params. buildParams then adds birthday and the contact flags. The request
 * is queued only when the four required arguments are non-null and the device is online. Success
 * stores the email and calls onComplete. Fail and error replies show a message, with local texts
 * for code 61 and, on the fail path, code 124, and then call onError.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends com.bumptech.glide.f {
    public String email;
    public String password;
    /**
     * The contact flags start false and are sent with whatever values they hold when register()
     * runs.
     */
    public boolean contactingPhone;
    public boolean contactingEmail;
    public String firstName;
    public String lastName;
    public String customerNumber;
    /**
     * birthday is not a register() argument, so it must be set before register() for buildParams
     * to include it.
     */
    public String birthday;
    /**
     * params is null until register() or buildParams creates it, so getBody() returns null before
     * either has run.
     */
    public JSONObject params;
    public final RegistrationCallback callback;
    public final String path;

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
        this.callback.onComplete("RegisterRequest");
    }

    @Override
    public final void onFailResponse(j response) {
        super.onFailResponse(response);
        Log.e("RegisterRequest", "onFail: " + response);
        Context getString;
        String errorDetail;
        if ((errorDetail = com.bumptech.glide.h.failMessage(response)) != null) {
            // Example: code 124 swaps in the no-customer-number text. Any code other than 61 or
            // 124 shows the server's message unchanged.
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

        // onError follows in every case, with or without a message.
        response.getCode();
        this.callback.onError("RegisterRequest");
    }

    @Override
    public final void onErrorResponse(j response) {
        Log.e("RegisterRequest", "onError: " + response);
        String errorDetail;
        // onErrorResponse checks response.getHttpStatus() for 61 only, whereas onFailResponse checks
        // response.getCode() for 61 and 124.
        if (response.getHttpStatus() == 61) {
            errorDetail = SwaApp.instance.getString(R.string.loyalty_user_register_error_61);
        } else {
            errorDetail = com.bumptech.glide.h.errorMessage(response);
        }

        // The chosen text is passed on with no null check, whichever branch set it.
        LunamasUtils.showMessage(300, errorDetail);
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
     * Returns true only when the request was queued. False means either a required argument was
     * null, in which case a general message is shown, or the device was offline, in which case
     * CategoriesLoadedEvent(0) is posted.
     */
    public final boolean register(String firstName, String lastName, String email, String password, String customerNumber) {
        boolean result;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        // A null or empty customerNumber leaves the field untouched, so a value from an earlier
        // call stays and is still sent.
        if (customerNumber != null && !(customerNumber.length() == 0)) {
            this.customerNumber = customerNumber;
        }

        if (this.params == null) {
            this.params = new JSONObject();
        }

        try {
            JSONObject requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            // In org.json, put with a null value removes the key, so a null firstName, lastName,
            // email or password is simply missing from the body. The null check further down then
            // stops the send.
            requestParams.put("firstName", this.firstName);
            requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            requestParams.put("lastName", this.lastName);
            requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            requestParams.put("email", this.email);
            if (this.customerNumber != null && !(this.customerNumber.length() == 0)) {
                requestParams = this.params;
                kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
                requestParams.put("customerNumber", this.customerNumber);
            }

            requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            requestParams.put("password", this.password);
            requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            // tracking has no input and is always sent as false.
            requestParams.put("tracking", false);
        } catch (JSONException e) {
            Log.e("RegisterRequest", "JSON exception while adding parameters");
        }

        // buildParams runs before the required-field check, so params is complete even when
        // nothing is sent.
        this.buildParams();
        // The check tests the arguments, not the fields. It leaves out customerNumber, which is
        // optional.
        if (firstName != null && lastName != null && email != null && password != null) {
            // Offline, the request is not queued and false is returned.
            if (!com.bumptech.glide.e.isOnline(SwaApp.instance)) {
                LunamasUtils.showMessageRes(R.string.no_internet, 300);
                com.bumptech.glide.e.post(new CategoriesLoadedEvent(0));
                result = false;
            } else {
                SwaApp.instance.lunaMasClient.getRequestQueue().enqueue(this);
                result = true;
            }
        } else {
            LunamasUtils.showMessageRes(R.string.city_card_register_required_missing_error_general, 300);
            result = false;
        }

        return result;
    }

    public final void buildParams() {
        if (this.params == null) {
            this.params = new JSONObject();
        }

        try {
            // A null birthday leaves any earlier birthday key in params untouched. The contact
            // flags are written on every call.
            if (this.birthday != null) {
                JSONObject requestParams = this.params;
                kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
                requestParams.put("birthday", this.birthday);
            }

            JSONObject requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            requestParams.put("contactingPhone", this.contactingPhone);
            requestParams = this.params;
            kotlin.jvm.internal.Intrinsics.checkNotNull(requestParams);
            requestParams.put("contactingEmail", this.contactingEmail);
        } catch (JSONException e) {
            Log.e("RegisterRequest", "JSON exception while adding parameters");
        }

    }

    /**
     * Only callback and the fixed register path are set here. Every form field starts null or
     * false.
     */
    public RegisterRequest(RegistrationCallback callback) {
        this.callback = callback;
        this.path = "/api/v1.0/mobile/appuser/register.json";
    }
}
