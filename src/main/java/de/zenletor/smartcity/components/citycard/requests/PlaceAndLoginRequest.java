/*
 * One class serves two requests, and mode records which constructor built it: the no-argument
 * constructor builds a place-detail request, and the three-argument one builds a login request.
 * Every override switches on mode, so path, tag, body and reply handling differ per mode, while
 * send() and the request queue are shared. Login mode puts email and password into params at
 * construction and reports through the context cast to RegistrationCallback. Place mode adds
 * placeId when getBody() runs, and ends in a LocationPopulateTask or a LocationItemEvent passed to
 * e.post.
 */
package de.zenletor.smartcity.components.citycard.requests;

import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.request.LogoutRequest;
import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.components.citycard.dialogs.RegistrationInfoDialog;
import de.zenletor.smartcity.components.citycard.enums.RegistrationState;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.components.locations.ottoevents.LocationItemEvent;
import de.zenletor.smartcity.components.locations.utils.LocationPopulateTask;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaceAndLoginRequest extends com.bumptech.glide.f {
    public final String path;
    /**
     * In login mode tag holds the email and placeId holds the password. In place mode tag is
     * "LocationDetailRequest" and placeId is the place to look up.
     */
    public final String tag;
    public JSONObject params;
    /**
     * context is SwaApp.instance in place mode and the LoginFragment in login mode. The handlers
     * and send() cast it to match the mode.
     */
    public final Object context;
    public String placeId;

    // 0: login request, 1: place detail request
    public final int mode;

    /**
     * Place detail request. placeId starts null and must be set before getBody() runs, or the body stays
     * an empty object.
     */
    public PlaceAndLoginRequest() {
        this.mode = 1;
        this.tag = "LocationDetailRequest";
        this.placeId = null;
        this.path = "/api/v1.0/mobile/PlacesDetail.json";
        this.context = SwaApp.instance;
        this.params = new JSONObject();
    }

    @Override
    public final String getPath() {
        // Both branches return path; mode already chose its value in the constructor.
        switch (this.mode) {
            default:
            {
                return this.path;
            }
            case 1:
            {
                return this.path;
            }
        }
    }

    @Override
    public final String getTag() {
        switch (this.mode) {
            default:
            {
                // Login mode reports an empty tag.
                return "";
            }
            case 1:
            {
                return this.tag;
            }
        }
    }

    @Override
    public final JSONObject getBody() {
        switch (this.mode) {
            default:
            {
                return this.params;
            }
            case 1:
            {
                // Example: with placeId "42" the body returned is {"placeId":"42"}.
                if (this.placeId != null) {
                    try {
                        // put replaces an earlier placeId, so calling getBody() more than once does not
                        // pile up values.
                        this.params.put("placeId", this.placeId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return this.params;
            }
        }
    }

    /**
     * Login constructor. It stores the email through storeEmail before any reply arrives, and it
     * builds the body {"email", "password"} once, so later changes to placeId do not reach params.
     */
    public PlaceAndLoginRequest(String workingEmail, String workingPassword, LoginFragment workingContext) {
        this.mode = 0;
        this.path = "/api/v1.0/mobile/appuser/login.json";
        this.tag = workingEmail;
        this.placeId = workingPassword;
        this.context = workingContext;
        com.bumptech.glide.request.transition.a.storeEmail(this.tag);
        this.params = new JSONObject();
        try {
            this.params.put("email", this.tag);
            this.params.put("password", this.placeId);
        } catch (JSONException e) {
            // A failed put is only logged, and params keeps whatever keys were already added.
            Log.e("LoginRequest", "JSON exception while adding parameters");
        }

    }

    @Override
    public final void onSuccessResponse(j response) {
        switch (this.mode) {
            default:
            {
                // The email is stored a second time and response.getData() is saved through
                // storeUser, both before onComplete, so the user is stored by the time the
                // fragment is notified.
                super.onSuccessResponse(response);
                Log.d("LoginRequest", "onSuccess ");
                com.bumptech.glide.request.transition.a.storeEmail(this.tag);
                JSONObject responseData = response.getData();
                com.bumptech.glide.request.transition.a.storeUser(responseData);
                ((RegistrationCallback)this.context).onComplete("LoginRequest");
                return;
            }
            case 1:
            {
                Log.d(this.tag, "onSuccess");
                // A non-null h.successMessage result is shown and ends the request with a LocationItemEvent.
                // Only otherwise is the body parsed.
                if (com.bumptech.glide.h.successMessage(response) != null) {
                    LunamasUtils.showMessage(300, com.bumptech.glide.h.successMessage(response));
                    com.bumptech.glide.e.post(new LocationItemEvent(0));
                } else {
                    JSONObject responseBody = response.getJson();

                    try {
                        // getJSONObject throws when "data" is missing or is not an object. That
                        // case shows the general error and posts LocationItemEvent(0), the same
                        // event the failure paths use.
                        JSONObject data = responseBody.getJSONObject("data");
                        LocationPopulateTask locationPopulateTask = new LocationPopulateTask(data);
                        // The place data is handed to LocationPopulateTask, and this path posts no
                        // event of its own.
                        locationPopulateTask.execute();
                    } catch (JSONException e) {
                        LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
                        com.bumptech.glide.e.post(new LocationItemEvent(0));
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(j response) {
        switch (this.mode) {
            default:
            {
                // A login error deletes every stored CityCardUserModel row before the fragment's
                // onError runs, so no earlier stored user outlasts a failed login.
                com.bumptech.glide.request.transition.a.logRequestError();
                com.orm.SugarRecord.deleteAll(CityCardUserModel.class);
                Log.e("LoginRequest", "onError: " + response.toString());
                response.getHttpStatus();
                ((RegistrationCallback)this.context).onError("LoginRequest");
                String errorDetail;
                if ((errorDetail = com.bumptech.glide.h.errorMessage(response)) != null) {
                    LunamasUtils.showMessage(300, errorDetail);
                }
                return;
            }
            case 1:
            {
                String logMessage = "onError: " + response.toString();
                Log.d(this.tag, logMessage);
                String errorDetail;
                if ((errorDetail = com.bumptech.glide.h.errorMessage(response)) != null) {
                    LunamasUtils.showMessage(300, errorDetail);
                }
                // Place mode posts LocationItemEvent(0) whether or not a message was shown.
                com.bumptech.glide.e.post(new LocationItemEvent(0));
            }
        }
    }

    @Override
    public final void onFailResponse(j response) {
        switch (this.mode) {
            default:
            {
                super.onFailResponse(response);
                Log.e("LoginRequest", "onFail: " + response.toString());
                String errorDetail;
                // The code table applies only when h.failMessage yields a message. With none, only onError
                // runs.
                if ((errorDetail = com.bumptech.glide.h.failMessage(response)) != null) {
                    switch (response.getCode()) {
                        case 65:
                            // Code 65 replaces the server text with a local string, which the
                            // showMessage call below then displays.
                            errorDetail = SwaApp.instance.getString(R.string.loyalty_login_error_65);
                            break;
                        case 126:
                            // Code 126 shows the registration-reminder dialog instead of any text,
                            // calls onError, logs the error and returns. It never reaches the
                            // shared onError call below, so onError runs exactly once.
                            RegistrationInfoDialog registrationInfoDialog = new RegistrationInfoDialog();
                            Bundle arguments;
                            (arguments = new Bundle()).putSerializable("key_registration_state", RegistrationState.REMINDER_NECESSARY);
                            registrationInfoDialog.setArguments(arguments);
                            registrationInfoDialog.showRegistrationInfo(SwaApp.instance.mainActivity);
                            response.getCode();
                            ((RegistrationCallback)this.context).onError("LoginRequest");
                            com.bumptech.glide.request.transition.a.logRequestError();
                            return;
                    }

                    LunamasUtils.showMessage(300, errorDetail);
                }

                response.getCode();
                ((RegistrationCallback)this.context).onError("LoginRequest");
                return;
            }
            case 1:
            {
                String logMessage = "onFail: " + response.toString();
                Log.d(this.tag, logMessage);
                String errorDetail;
                if ((errorDetail = com.bumptech.glide.h.failMessage(response)) != null) {
                    LunamasUtils.showMessage(300, errorDetail);
                }
                com.bumptech.glide.e.post(new LocationItemEvent(0));
            }
        }
    }

    public final boolean send() {
        boolean result = true;
        Object temp = this.context;
        // Offline, login mode posts CategoriesLoadedEvent(0) and place mode posts
        // LocationItemEvent(0). Both show the no-internet text and return false. Online, both
        // enqueue this request and return true.
        switch (this.mode) {
            default:
            {
                if (!com.bumptech.glide.e.isOnline(SwaApp.instance)) {
                    LunamasUtils.showMessageRes(R.string.no_internet, 300);
                    com.bumptech.glide.e.post(new CategoriesLoadedEvent(0));
                    result = false;
                } else {
                    SwaApp.instance.lunaMasClient.getRequestQueue().enqueue(this);
                }
                return result;
            }
            case 1:
            {
                // temp is the context field, which the place constructor set to SwaApp.instance,
                // so the cast matches this mode.
                if (!com.bumptech.glide.e.isOnline(((SwaApp) temp))) {
                    LunamasUtils.showMessageRes(R.string.no_internet, 300);
                    com.bumptech.glide.e.post(new LocationItemEvent(0));
                    result = false;
                } else {
                    SwaApp.instance.lunaMasClient.getRequestQueue().enqueue(this);
                }
                return result;
            }
        }
    }

    @Override
    public final boolean isAccountRequest() {
        // Login mode reports true. Place mode returns the result of the instanceof LogoutRequest
        // test.
        switch (this.mode) {
            default:
            {
                return true;
            }
            case 1:
            {
                return (Object) this instanceof LogoutRequest;
            }
        }
    }
}
