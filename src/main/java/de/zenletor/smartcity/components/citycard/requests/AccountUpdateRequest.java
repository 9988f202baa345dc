/*
 * Sends one of two account requests to the server and reports the outcome to a
 * RegistrationCallback fragment. The final mode field, fixed by whichever constructor is used,
 * picks the path, the JSON keys in buildRequestBody and the branch taken in each response handler.
 * Mode 0 is a password change reported to EditPasswordFragment, and mode 1 updates the main
 * account's name and e-mail and reports to ManageFamilyMemberFragment. Each response handler ends
 * with callback.onComplete or callback.onError, passing the tag "EditPassword" in mode 0 or
 * "UpdateMainAccountsRequ" in mode 1.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.util.Log;

import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;
import com.bumptech.glide.request.transition.a;
import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.UiUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.citycard.settings.EditPasswordFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountUpdateRequest extends com.bumptech.glide.f {

    /**
     * Only the two constructors assign this final field, so it is always 0 or 1 and every switch
     * below takes one of its two cases.
     */
    public final int mode;
    public JSONObject body;

    // In password mode these hold the current password, the new password and the e-mail.
    public String firstName;
    public String lastName;
    public final String path;
    public String email;
    public final RegistrationCallback callback;

    /**
     * This constructor leaves the name and e-mail fields null and builds no body. They must be set
     * and buildRequestBody() called before getBody() is read, or getBody() returns null.
     */
    public AccountUpdateRequest(EditPasswordFragment editPasswordCallback) {
        this.path = "/api/v1.0/mobile/appuser/passwordchange.json";
        this.mode = 0;
        this.callback = editPasswordCallback;
    }


    /**
     * Unlike the password constructor, this one fills every field and builds the body at once, so
     * getBody() has a value as soon as the object exists.
     */
    public AccountUpdateRequest(String firstName, String lastName, String email, ManageFamilyMemberFragment updateMainAccountCallback) {
        this.path = "/api/v1.0/mobile/appuser/update.json";
        this.mode = 1;
        this.callback = updateMainAccountCallback;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        buildRequestBody();
    }

    @Override
    public void onSuccessResponse(j result) {
        switch (mode) {
            case 0:
                super.onSuccessResponse(result);
                Log.d("EditPassword", "onSuccess ");
                this.callback.onComplete("EditPassword");
                break;
            case 1:
                super.onSuccessResponse(result);
                Log.d("UpdateMainAccountsRequ", "onSuccess ");
                // userModel is read before deleteAll removes every CityCardUserModel record, so
                // the in-memory object outlives the delete and is updated and saved again below;
                // a.user() must return a non-null model here or the setters throw.
                CityCardUserModel userModel = a.user();
                SugarRecord.deleteAll(CityCardUserModel.class);
                String successMessage = SwaApp.instance.getString(R.string.city_card_manage_family_member_change_mainaccount_success);
                // This must run before a.storeEmail() below stores the new e-mail; otherwise the two would
                // always match and the e-mail-change message would never show.
                if (!email.equals(a.email())) {
                    successMessage = SwaApp.instance.getString(R.string.city_card_manage_family_member_change_mainaccount_email_success);
                }
                userModel.setFirstName(firstName);
                userModel.setLastName(lastName);
                a.storeEmail(this.email);
                userModel.setEmail(this.email);
                userModel.save();

                // Shows either the plain success text or the e-mail-change text chosen above,
                // before the callback is told.
                UiUtils.showMessage(100, successMessage);

                this.callback.onComplete("UpdateMainAccountsRequ");
                break;
        }
    }

    @Override
    public void onFailResponse(j failure) {
        // Failures pass through super first and read the status from getCode(), unlike
        // onErrorResponse, which reads getHttpStatus() and calls a.logRequestError() instead of
        // super.
        switch (mode) {
            case 0:
                super.onFailResponse(failure);
                Log.e("EditPassword", "onFail: " + failure.toString());
                UiUtils.showMessage(300, h.failMessage(failure));
                h.logRequestStatus(failure.getCode());
                failure.getCode();
                this.callback.onError("EditPassword");
                break;
            case 1:
                super.onFailResponse(failure);
                Log.e("UpdateMainAccountsRequ", "onFail: " + failure.toString());
                UiUtils.showMessage(300, h.failMessage(failure));
                h.logRequestStatus(failure.getCode());
                failure.getCode();
                this.callback.onError("UpdateMainAccountsRequ");
                break;
        }
    }

    @Override
    public void onErrorResponse(j error) {
        // This path does not call super; the callback still gets onError with the mode's tag after
        // the error text is shown.
        switch (mode) {
            case 0:
                a.logRequestError();
                Log.e("EditPassword", "onError: " + error.toString());
                UiUtils.showMessage(300, h.errorMessage(error));
                h.logRequestStatus(error.getHttpStatus());
                error.getHttpStatus();
                this.callback.onError("EditPassword");
                break;
            case 1:
                a.logRequestError();
                Log.e("UpdateMainAccountsRequ", "onError: " + error.toString());
                UiUtils.showMessage(300, h.errorMessage(error));
                h.logRequestStatus(error.getHttpStatus());
                error.getHttpStatus();
                this.callback.onError("UpdateMainAccountsRequ");
                break;
        }
    }

    @Override
    public String getPath() {
        return this.path;
    }

    /**
     * Each call replaces body with a new JSONObject holding three keys for the current mode: mode
     * 0 sends firstName as password and lastName as newPassword, while mode 1 sends both under
     * their own names.
     */
    public void buildRequestBody() {
        switch (mode) {
            case 0:
                body = new JSONObject();
                try {
                    body.put("password", firstName);
                    body.put("newPassword", lastName);
                    body.put("email", email);
                } catch (JSONException ex) {
                    Log.e("EditPassword", "JSON exception while adding parameters");
                }
                break;
            case 1:
                body = new JSONObject();
                try {
                    body.put("firstName", firstName);
                    body.put("lastName", lastName);
                    body.put("email", email);
                } catch (JSONException ex) {
                    Log.e("UpdateMainAccountsRequ", "JSON exception while adding parameters");
                }
                break;
        }
    }

    @Override
    public JSONObject getBody() {
        // Both modes and the fallback return the same field; what it holds is decided by
        // buildRequestBody, not here.
        switch (mode) {
            case 0:
                return body;
            case 1:
                return body;
        }
        return body;
    }

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public boolean isAccountRequest() {
        return true;
    }
}
