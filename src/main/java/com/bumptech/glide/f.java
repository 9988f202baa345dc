package com.bumptech.glide;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.SwaApp;

import org.json.JSONObject;

/**
 * The LunaMas request base that R8 merged under this name. A request names its path (getPath),
 * its tag (getTag) and its JSON body (getBody); LunaMas posts the body to the base URL plus the
 * path and answers through exactly one of onSuccessResponse, onFailResponse or onErrorResponse.
 */
public abstract class f {

    /**
     * The path below the base URL, e.g. "/api/v1.0/mobile/appuser/logout.json".
     */
    public abstract String getPath();

    /**
     * The tag of the request in the queue and in the log.
     */
    public abstract String getTag();

    /**
     * The JSON body; null sends an empty object.
     */
    public abstract JSONObject getBody();

    /**
     * The server answered with success.
     */
    public void onSuccessResponse(final j response) {
        Log.d(getTag(), "onSuccess: " + response);
    }

    /**
     * The server answered, but not with success.
     */
    public void onFailResponse(final j response) {
        Log.d(getTag(), "onFail: " + response);
    }

    /**
     * No answer, or an HTTP error status.
     */
    public void onErrorResponse(final j response) {
        Log.d(getTag(), "onError: " + response);
    }

    /**
     * True for the requests of the app user's account; those requests override it. The base is
     * true only for LogoutRequest ("this instanceof LogoutRequest", as PlaceAndLoginRequest shows
     * it).
     */
    public boolean isAccountRequest() {
        return this instanceof de.zenletor.smartcity.components.bonus.request.LogoutRequest;
    }

    /**
     * Hides MainActivity's floating action button; the screens that do not use it call this when
     * they open.
     */
    public static void hideFab() {
        if (SwaApp.instance.mainActivity != null) {
            SwaApp.instance.mainActivity.binding.secondText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows MainActivity's floating action button again; screens with a filter side menu call this
     * when they open and the side menu when it closes.
     */
    public static void showFab() {
        if (SwaApp.instance.mainActivity != null) {
            SwaApp.instance.mainActivity.binding.secondText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows MainActivity's bottom navigation bar again after a full-screen page hid it.
     */
    public static void showBottomBar() {
        if (SwaApp.instance.mainActivity != null && SwaApp.instance.mainActivity.binding != null) {
            SwaApp.instance.mainActivity.binding.headerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A link opener (type 1) that opens the web link set on it in the browser.
     */
    public static com.bumptech.glide.load.engine.cache.e linkOpener(final Context context) {
        return new com.bumptech.glide.load.engine.cache.e(context, 1);
    }

    /**
     * True when the mobility app ("de.zenletor.mobil") is installed.
     */
    public static boolean isMobilityAppInstalled(final Context context) {
        try {
            context.getPackageManager().getPackageInfo("de.zenletor.mobil", 0);
            return true;
        } catch (final android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
