package de.zenletor.smartcity.components.bonus.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.ottoevents.LogoutEvent;

import org.json.JSONObject;

/**
 * Request for logging-out the user
 *
 */
public final class LogoutRequest extends f {
    public final SwaApp app = SwaApp.instance;

    /**
     * Always sent empty, because nothing in this class adds keys.
     */
    public final JSONObject params = new JSONObject();

    public LogoutRequest() {
    }

    @Override
    public final String getPath() {
        return "/api/v1.0/mobile/appuser/logout.json";
    }

    @Override
    public final String getTag() {
        return "LogoutRequest";
    }

    @Override
    public final JSONObject getBody() {
        return params;
    }

    @Override
    public final void onSuccessResponse(j response) {
        Log.d("LogoutRequest", "onSuccess");

        // Event to be sent to bus
        Object event;

        // A non-null h.successMessage(response) is shown as a message before the LogoutEvent is posted.
        if (h.successMessage(response) != null) {
            LunamasUtils.showMessage(300, h.successMessage(response));
            LogoutEvent logoutEvent = new LogoutEvent();
            event = logoutEvent;
            logoutEvent.completed = true;
            logoutEvent.success = true;
        } else {
            LogoutEvent logoutEvent = new LogoutEvent();
            event = logoutEvent;
            logoutEvent.completed = true;
            logoutEvent.success = true;
        }

        e.post(event);
    }

    /**
     * completed is true on every path. Only success differs between them.
     */
    @Override
    public final void onErrorResponse(j response) {
        Log.d("LogoutRequest", "onError: " + response.toString());
        if (h.errorMessage(response) != null) {
            LunamasUtils.showMessage(300, h.errorMessage(response));
        }

        // Event to be sent to bus
        LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.completed = true;
        logoutEvent.success = false;

        e.post(logoutEvent);
    }

    @Override
    public final void onFailResponse(j response) {
        Log.d("LogoutRequest", "onFail: " + response.toString());


        final int statusCode = response.getCode();

        // Event to be sent to bus
        LogoutEvent logoutEvent;

        // A value of 40 from response.getCode() counts as a successful logout. Every other value is a
        // failure, with the message shown when present.
        if (statusCode == 40) {
            logoutEvent = new LogoutEvent();
            logoutEvent.completed = true;
            logoutEvent.success = true;
        } else {

            if (h.failMessage(response) != null) {
                LunamasUtils.showMessage(300, h.failMessage(response));
            }
            logoutEvent = new LogoutEvent();
            logoutEvent.completed = true;
            logoutEvent.success = false;
        }


        e.post(logoutEvent);
    }

}
