/*
 * Runs one of two account requests chosen by mode: 0 lists the users of the loyalty account and 1
 * deletes the app user. The constructor fixes the path. startRequest adds the request to the
 * lunaMasClient queue when the device is online. The response callbacks branch on mode again, show
 * a message and report to the RegistrationCallback with a tag that names the request. Neither mode
 * sends a JSON body.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;
import com.bumptech.glide.request.transition.a;
import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.citycard.populater.PopulateSubAccountsTask;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CityCardUserRequest extends f {

    public final int mode;

    public final RegistrationCallback listener;
    public final String path;

    public CityCardUserRequest(RegistrationCallback callback, int mode) {
        // Modes other than 0 and 1 get the list path, but they take the default branches of the
        // callbacks, which handle the response as a delete.
        switch (mode) {
            case 0:
                this.path = "/api/v1.0/mobile/appuser/loyalty/account/user/list.json";
                break;
            case 1:
                this.path = "/api/v1.0/mobile/appuser/delete.json";
                break;
            default:
                this.path = "/api/v1.0/mobile/appuser/loyalty/account/user/list.json";
                break;
        }
        this.mode = mode;
        this.listener = callback;
    }

    @Override
    public final boolean isAccountRequest() {
        return true;
    }

    @Override
    public final void onErrorResponse(j volleyError) {
        // Each branch calls a.logRequestError, logs the error, shows the h.errorMessage text,
        // passes the HTTP status to h.logRequestStatus and then calls onError with the branch tag.
        switch (this.mode) {
            case 0:
                a.logRequestError();

                Log.e("CCListSubAccountsRequ", "onError: " + volleyError.toString());
                String localizedMessage = h.errorMessage(volleyError);
                LunamasUtils.showMessage(300, localizedMessage);
                h.logRequestStatus(volleyError.getHttpStatus());
                volleyError.getHttpStatus();
                this.listener.onError("CCListSubAccountsRequ");
                return;
            default:
                a.logRequestError();

                Log.e("DeleteUserRequest", "onError: " + volleyError.toString());
                String localizedMessage2 = h.errorMessage(volleyError);
                LunamasUtils.showMessage(300, localizedMessage2);
                h.logRequestStatus(volleyError.getHttpStatus());
                volleyError.getHttpStatus();
                this.listener.onError("DeleteUserRequest");
                return;
        }
    }

    @Override
    public final void onFailResponse(j volleyError) {
        switch (this.mode) {
            case 0:
                // Unlike the error path, the fail path runs the superclass handler first and uses
                // the error code instead of the HTTP status.
                super.onFailResponse(volleyError);

                Log.e("CCListSubAccountsRequ", "onFail: " + volleyError.toString());

                String localizedMessage = h.failMessage(volleyError);

                LunamasUtils.showMessage(300, localizedMessage);
                h.logRequestStatus(volleyError.getCode());
                volleyError.getCode();
                this.listener.onError("CCListSubAccountsRequ");
                return;
            default:
                super.onFailResponse(volleyError);

                Log.e("DeleteUserRequest", "onFail: " + volleyError.toString());

                String localizedMessage2 = h.failMessage(volleyError);

                LunamasUtils.showMessage(300, localizedMessage2);
                h.logRequestStatus(volleyError.getCode());
                volleyError.getCode();
                this.listener.onError("DeleteUserRequest");
                return;
        }
    }

    @Override
    public final void onSuccessResponse(j response) {

        switch (this.mode) {
            case 0:
                super.onSuccessResponse(response);
                Log.d("CCListSubAccountsRequ", "onSuccess ");
                try {
                    // The data array and the listener are handed to PopulateSubAccountsTask, and
                    // this method does not call onComplete on this path. A missing or non-array
                    // data field is logged and still reported through onComplete, not onError.
                    new PopulateSubAccountsTask(response.getJson().getJSONArray("data"), this.listener).execute();
                    return;
                } catch (JSONException e) {
                    Log.e("CCListSubAccountsRequ", "JSON exception " + e.getLocalizedMessage());
                    this.listener.onComplete("CCListSubAccountsRequ");
                    return;
                }
            default:
                super.onSuccessResponse(response);
                Log.d("DeleteUserRequest", "onSuccess ");
                // All local CityCardUserModel rows are deleted and a.clearSession runs before the
                // success message and onComplete, so the listener is called after the local user
                // data is gone.
                SugarRecord.deleteAll(CityCardUserModel.class);
                String string = SwaApp.instance.getString(R.string.profil_settings_delete_account_success);

                a.clearSession();
                LunamasUtils.showMessage(100, string);
                this.listener.onComplete("DeleteUserRequest");
                return;
        }
    }

    /**
     * Returns true once the request is queued. When offline it shows no_internet, posts
     * CategoriesLoadedEvent(0) and returns false without queuing. Both branches do the same thing.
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
                return null;
            default:
                return null;
        }
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final String getTag() {
        // Every instance returns the same empty tag.
        return "";
    }
}
