/*
 * Mode 0 posts to create.json, 1 to delete.json and 2 to update.json. The constructor fixes the
 * path and builds the JSON body once from the SubAccount, and getBody returns that body. On
 * success, create notifies the listener and shows a message, delete removes the local SubAccount
 * row, and update saves the SubAccount locally. Errors and failures show a message and call
 * onError with the branch tag.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;
import com.bumptech.glide.request.transition.a;
import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for creating, deleting or updating a Sub-Account, depending on the mode
 */
public final class SubAccountRequest extends com.bumptech.glide.f {

    public final RegistrationCallback listener;
    public final int mode;

    public final String path;
    /**
     * Built once by buildParams in the constructor; later changes to subAccount do not reach the
     * body unless buildParams runs again.
     */
    public JSONObject params;
    /**
     * Must be non-null in every mode except 1, because buildParams and the update success path
     * read it without a check.
     */
    public final SubAccount subAccount;

    public SubAccountRequest(SubAccount subAccount, RegistrationCallback callback, int mode) {

        // A mode outside 0 to 2 gets the create path, while every other method sends it to its
        // default branch, the one mode 2 also uses, so its body carries foreignId and a success
        // saves the record.
        switch (mode) {
            case 0:
                this.path = "/api/v1.0/mobile/appuser/loyalty/account/user/create.json";
                break;
            case 1:
                this.path = "/api/v1.0/mobile/appuser/loyalty/account/user/delete.json";
                break;
            case 2:
                this.path = "/api/v1.0/mobile/appuser/loyalty/account/user/update.json";
                break;
            default:
                this.path = "/api/v1.0/mobile/appuser/loyalty/account/user/create.json";
                break;
        }
        this.mode = mode;
        this.subAccount = subAccount;
        this.listener = callback;
        // Must come after the assignments above, because buildParams switches on mode and reads
        // subAccount.
        buildParams();
    }

    @Override
    public final boolean isAccountRequest() {
        return true;
    }

    @Override
    public final void onErrorResponse(j volleyError) {
        // Each branch calls a.logRequestError, logs the error, shows the h.errorMessage text,
        // passes the HTTP status to h.logRequestStatus and calls onError. Callers that tell the
        // requests apart must match the exact tags CreateSubAccountsRequ, DeltetSubAccountsRequ
        // and CreateSubAccountRequ.
        switch (this.mode) {
            case 0:
                a.logRequestError();

                Log.e("CreateSubAccountsRequ", "onError: " + volleyError.toString());


                String localizedMessage = h.errorMessage(volleyError);

                LunamasUtils.showMessage(300, localizedMessage);

                h.logRequestStatus(volleyError.getHttpStatus());

                volleyError.getHttpStatus();

                this.listener.onError("CreateSubAccountsRequ");
                return;
            case 1:
                a.logRequestError();
                Log.e("DeltetSubAccountsRequ", "onError: " + volleyError.toString());
                String localizedMessage2 = h.errorMessage(volleyError);
                LunamasUtils.showMessage(300, localizedMessage2);

                h.logRequestStatus(volleyError.getHttpStatus());

                volleyError.getHttpStatus();

                this.listener.onError("DeltetSubAccountsRequ");
                return;
            // For mode 2 and unknown modes the listener is notified before h.logRequestStatus runs, the reverse
            // of the branches above.
            default:

                a.logRequestError();
                Log.e("CreateSubAccountRequ", "onError: " + volleyError.toString());
                String localizedMessage3 = h.errorMessage(volleyError);
                LunamasUtils.showMessage(300, localizedMessage3);

                volleyError.getHttpStatus();

                this.listener.onError("CreateSubAccountRequ");
                h.logRequestStatus(volleyError.getHttpStatus());
                return;
        }
    }

    @Override
    public final void onFailResponse(j volleyError) {
        // Same shape as the error path, but the superclass handler runs first and the message and
        // status come from h.failMessage and the error code. The default branch again calls
        // onError before h.logRequestStatus.
        switch (this.mode) {
            case 0:
                super.onFailResponse(volleyError);

                Log.e("CreateSubAccountsRequ", "onFail: " + volleyError.toString());

                String localizedMessage = h.failMessage(volleyError);

                LunamasUtils.showMessage(300, localizedMessage);
                h.logRequestStatus(volleyError.getCode());

                volleyError.getCode();

                this.listener.onError("CreateSubAccountsRequ");
                return;
            case 1:
                super.onFailResponse(volleyError);

                Log.e("DeltetSubAccountsRequ", "onFail: " + volleyError.toString());

                String localizedMessage2 = h.failMessage(volleyError);

                LunamasUtils.showMessage(300, localizedMessage2);
                h.logRequestStatus(volleyError.getCode());

                volleyError.getCode();

                this.listener.onError("DeltetSubAccountsRequ");
                return;
            default:
                super.onFailResponse(volleyError);

                Log.e("CreateSubAccountRequ", "onFail: " + volleyError.toString());

                String localizedMessage3 = h.failMessage(volleyError);

                LunamasUtils.showMessage(300, localizedMessage3);

                volleyError.getCode();

                this.listener.onError("CreateSubAccountRequ");
                h.logRequestStatus(volleyError.getCode());
                return;
        }
    }

    @Override
    public final void onSuccessResponse(j response) {

        switch (this.mode) {
            case 0:
                super.onSuccessResponse(response);

                Log.d("CreateSubAccountsRequ", "onSuccess ");
                // Create notifies the listener before showing the success message and stores
                // nothing locally.
                this.listener.onComplete("CreateSubAccountsRequ");
                LunamasUtils.showMessageResource(R.string.city_card_manage_family_member_create_subaccount_success, 100);
                return;
            case 1:
                super.onSuccessResponse(response);

                Log.d("DeltetSubAccountsRequ", "onSuccess ");
                // The local SubAccount row is deleted before onComplete, so a listener that
                // reloads from Sugar no longer sees it.
                SugarRecord.delete(this.subAccount);
                LunamasUtils.showMessageResource(R.string.city_card_manage_family_member_delete_subaccount_success, 100);
                this.listener.onComplete("DeltetSubAccountsRequ");
                return;
            default:
                super.onSuccessResponse(response);
                Log.d("CreateSubAccountRequ", "onSuccess ");
                // onComplete runs before the save, so a listener that reads the local store at
                // once still finds the old values.
                this.listener.onComplete("CreateSubAccountRequ");
                this.subAccount.save();
                return;
        }
    }

    /**
     * Fills params for the mode: mode 0 sends firstName, lastName and email, mode 1 only
     * foreignId, and the default branch all four. params is assigned before the puts, so a
     * JSONException leaves a partial object, and a null SubAccount in mode 1 gives an empty body.
     */
    public final void buildParams() {
        switch (this.mode) {
            case 0:
                this.params = new JSONObject();
                try {
                    // JSONObject.put with a null value removes the key, so a null field is left
                    // out of the body rather than sent as null.
                    this.params.put("firstName", this.subAccount.getFirstName());
                    this.params.put("lastName", this.subAccount.getLastName());
                    this.params.put("email", this.subAccount.getEmail());
                } catch (JSONException e) {
                    Log.e("CreateSubAccountsRequ", "JSON exception while adding parameters");
                    return;
                }
                return;
            case 1:

                this.params = new JSONObject();
                try {
                    if (this.subAccount != null) {
                        this.params.put("foreignId", this.subAccount.getForeignId());
                        return;
                    }
                    Log.e("DeltetSubAccountsRequ", "account null");
                    return;
                } catch (JSONException e2) {
                    Log.e("DeltetSubAccountsRequ", "JSON exception while adding parameters");
                    return;
                }
            default:
                this.params = new JSONObject();
                try {
                    this.params.put("foreignId", this.subAccount.getForeignId());
                    this.params.put("firstName", this.subAccount.getFirstName());
                    this.params.put("lastName", this.subAccount.getLastName());
                    this.params.put("email", this.subAccount.getEmail());
                } catch (JSONException e3) {
                    Log.e("CreateSubAccountRequ", "JSON exception while adding parameters");
                }
                return;
        }
    }

    /**
     * Every branch does the same thing: when online it queues the request and returns true,
     * otherwise it shows no_internet, posts CategoriesLoadedEvent(0) and returns false.
     */
    public final boolean startRequest() {
        switch (this.mode) {
            case 0:
                if (e.isOnline(SwaApp.instance)) {
                    SwaApp.instance.lunaMasClient.getRequestQueue().add(this);
                    return true;
                }
                LunamasUtils.showMessageResource(R.string.no_internet, 300);
                e.post(new CategoriesLoadedEvent(0));
                return false;
            case 1:
                if (e.isOnline(SwaApp.instance)) {
                    SwaApp.instance.lunaMasClient.getRequestQueue().add(this);
                    return true;
                }
                LunamasUtils.showMessageResource(R.string.no_internet, 300);
                e.post(new CategoriesLoadedEvent(0));
                return false;
            default:
                if (e.isOnline(SwaApp.instance)) {
                    SwaApp.instance.lunaMasClient.getRequestQueue().add(this);
                    return true;
                }
                LunamasUtils.showMessageResource(R.string.no_internet, 300);
                e.post(new CategoriesLoadedEvent(0));
                return false;
        }
    }

    @Override
    public final JSONObject getBody() {
        switch (this.mode) {
            case 0:
                return this.params;
            case 1:
                return this.params;
            default:
                return this.params;
        }
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final String getTag() {
        return "";
    }
}
