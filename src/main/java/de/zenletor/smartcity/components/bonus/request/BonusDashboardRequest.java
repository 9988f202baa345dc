/*
 * Builds one of two requests, chosen by requestType: type 0, from the no-argument constructor,
 * asks for the bonus dashboard and sends the locally stored unsynchronized scans; type 1, from the
 * e-mail constructor, asks for a password reset. submitRequest checks connectivity with e.isOnline
 * and, when online, adds this object to the lunaMasClient request queue; otherwise it posts the
 * type's failure event. The overridden getPath, getBody and getTag supply the request data to base
 * class f, and each response handler branches on requestType. Type 0 results go out as a
 * DashboardEvent or through BonusDataPopulator, and type 1 results through the
 * RegistrationCallback held in context.
 */
package de.zenletor.smartcity.components.bonus.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.ottoevents.DashboardEvent;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.utils.BonusDataPopulator;
import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.swacity.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for getting the Bonus-Programs; the second constructor builds a password-reset request instead
 */
public final class BonusDashboardRequest extends f {

    // 0 = bonus dashboard, 1 = password reset
    public final int requestType;
    /**
     * Type 0 returns this from getTag(). Type 1 stores the e-mail here, and getTag() returns an
     * empty string for it.
     */
    public final String tag;
    /**
     * Fixed per type by the constructor and returned unchanged by getPath.
     */
    public final String url;
    /**
     * Holds SwaApp.instance for type 0 and the LoginFragment for type 1; submitRequest casts it to
     * SwaApp for type 0, and the type 1 handlers cast it to RegistrationCallback, so each cast
     * only fits its own type.
     */
    public final Object context;

    /**
     * Not final, because getBody() adds keys to this same object for type 0. Repeated calls overwrite
     * the same keys.
     */
    public JSONObject params;

    /**
     * Type 0 starts with an empty params object; the scan keys are only added when getBody runs.
     */
    public BonusDashboardRequest() {
        requestType = 0;
        tag = "BonusDashboardRequest";
        url = "/api/v1.0/mobile/BonusProgramDashboard.json";
        context = SwaApp.instance;
        params = new JSONObject();
    }

    /**
     * Both types return false without queueing when e.isOnline is false. Type 0 reports a failing
     * DashboardEvent, and type 1 a CategoriesLoadedEvent.
     */
    public final boolean submitRequest() {
        // The two cases differ only in the object passed to isOnline and the failure event posted
        // when offline.
        switch (requestType) {
            case 0:
                if (!e.isOnline((SwaApp) context)) {
                    LunamasUtils.showMessageRes(R.string.no_internet, 300);
                    e.post(new DashboardEvent(0));
                    return false;
                } else {
                    SwaApp.instance.lunaMasClient.getRequestQueue().add(this);
                }
                return true;
            default:
                if (!e.isOnline(SwaApp.instance)) {
                    LunamasUtils.showMessageRes(R.string.no_internet, 300);
                    e.post(new CategoriesLoadedEvent(0));
                    return false;
                } else {
                    SwaApp.instance.lunaMasClient.getRequestQueue().add(this);
                }
                return true;
        }
    }

    @Override
    public final boolean isAccountRequest() {
        // Both request types report true, the password reset included.
        return true;
    }

    @Override
    public final String getPath() {
        return this.url;
    }

    @Override
    public final String getTag() {
        // A type 1 request reports an empty tag even though its tag field holds the e-mail.
        switch (requestType) {
            case 0:
                return this.tag;
            default:
                return "";
        }
    }

    @Override
    public final JSONObject getBody() {
        switch (requestType) {
            case 0: {
                JSONArray array;

                // Add scanned codes
                com.orm.query.Select scans = new com.orm.query.Select(Scan.class);
                com.orm.query.Condition condition = new com.orm.query.Condition("IS_SYNCHRONIZED");
                condition.eq("0");
                scans.where(new com.orm.query.Condition[]{condition});
                List<Scan> rawSqliteScans = scans.list();

                // With a null list, params is returned without the scans and offlineScan keys.
                if (rawSqliteScans != null) {
                    try {
                        array = new JSONArray();

                        for (Scan scan : rawSqliteScans) {
                            // Only the QR code id of each scan is sent, with no location or time.
                            array.put(scan.getQrcodeId());
                        }

                        // The array is stored as its toString() text, so "scans" holds a string
                        // such as "[...]" rather than a nested array; with no rows it is "[]" and
                        // offlineScan is still set to true.
                        params.put("scans", array.toString());
                        params.put("offlineScan", true);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                return params;
            }
            default:
                return params;
        }
    }

    @Override
    public final void onSuccessResponse(j response) {
        switch (requestType) {
            case 0: {
                Log.d(tag, "onSuccess");

                // When h.successMessage(response) is non-null, the data is never read and a failing
                // DashboardEvent is emitted instead.
                if (h.successMessage(response) != null) {
                    LunamasUtils.showMessage(300, h.successMessage(response));
                    e.post(new DashboardEvent(0));
                } else {
                    // A missing or non-object "data" entry throws JSONException, which takes the
                    // general error branch below.
                    JSONObject responseObject = response.getJson();

                    try {
                        JSONObject jData = responseObject.getJSONObject("data");
                        // On this path the method itself posts no DashboardEvent; the extracted
                        // data goes to BonusDataPopulator.
                        BonusDataPopulator populator = new BonusDataPopulator(jData);
                        populator.execute();
                    } catch (JSONException ex) {
                        LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
                        e.post(new DashboardEvent(0));
                        ex.printStackTrace();
                    }
                }
                return;
            }
            default: {
                // Type 1 calls the base handler first; the type 0 branch does not.
                super.onSuccessResponse(response);
                Log.d("ResetPwordReqest", "onSuccess ");
                // Throws ClassCastException unless context implements RegistrationCallback, which
                // holds only for the type 1 constructor's argument.
                RegistrationCallback callback = (RegistrationCallback) this.context;
                // The fixed string identifies this request to the callback in both the success and
                // failure paths.
                callback.onComplete("UserResetPasswordRequest");
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(j response) {
        // Every type 0 path here ends in a failing DashboardEvent. The message is shown only when
        // h.errorMessage(response) is non-null.
        switch (requestType) {
            case 0: {
                String tagResponse = "onError: " + response.toString();
                Log.d(tag, tagResponse);
                if (h.errorMessage(response) != null) {
                    LunamasUtils.showMessage(300, h.errorMessage(response));
                }

                e.post(new DashboardEvent(0));
                return;
            }
            default: {
                Log.e("ResetPwordReqest", "onError: " + response.toString());
                if (h.errorMessage(response) != null) {
                    LunamasUtils.showMessage(300, h.errorMessage(response));
                }
                RegistrationCallback callback = (RegistrationCallback) this.context;
                response.getHttpStatus();
                callback.onError("UserResetPasswordRequest");
                return;
            }
        }
    }

    /**
     * Type 0 mirrors onErrorResponse, using h.failMessage in place of h.errorMessage.
     */
    @Override
    public final void onFailResponse(j response) {
        switch (requestType) {
            case 0: {
                String tagResponse = "onFail: " + response.toString();
                Log.d(tag, tagResponse);
                if (h.failMessage(response) != null) {
                    LunamasUtils.showMessage(300, h.failMessage(response));
                }

                e.post(new DashboardEvent(0));
                return;
            }
            default: {
                // Unlike onErrorResponse, the type 1 fail path calls the base handler before
                // reporting.
                super.onFailResponse(response);
                Log.e("ResetPwordReqest", "onFail: " + response.toString());
                if (h.failMessage(response) != null) {
                    LunamasUtils.showMessage(300, h.failMessage(response));
                }
                RegistrationCallback callback = (RegistrationCallback) this.context;
                response.getCode();
                // Error and fail responses both end in the same onError call, so the callback
                // cannot tell them apart.
                callback.onError("UserResetPasswordRequest");
                return;
            }
        }
    }

    /**
     * Password-reset request for the given e-mail address
     */
    public BonusDashboardRequest(String email, LoginFragment callback) {
        // Type 1 constructor; the request reuses the same class but goes to the password-reset
        // path.
        requestType = 1;
        url = "/api/v1.0/mobile/appuser/loyalty/passwordreset.json";
        // The e-mail doubles as the tag, but getTag() never returns it for type 1.
        this.tag = email;
        context = callback;

        // Generate the parameters JSON-Object
        JSONObject parameters = new JSONObject();
        // params is assigned before the put, so it is a non-null object even if adding the e-mail
        // fails.
        this.params = parameters;
        try {
            parameters.put("email", email);
        } catch (JSONException ex) {
            // After this failure the request still carries an empty body.
            Log.e("ResetPwordReqest", "JSON exception while adding parameters");
        }
    }

}
