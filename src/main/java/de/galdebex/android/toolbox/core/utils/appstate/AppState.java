/*
 * Builds the app state when it is constructed. The installed version comes from PackageManager,
 * then a JSON string saved under "app_state_json" in the private "app_state_preferences" file is
 * parsed into fields. Each field has an initializer default that stays in place when nothing was
 * saved. The shown code only reads state and never writes it back.
 */
package de.galdebex.android.toolbox.core.utils.appstate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppState {

    public JSONObject stateJson = new JSONObject();


    public final Context context;

    /**
     * Taken from the installed package, while versionCode and versionName below come from the
     * saved JSON, so the two pairs can differ.
     */
    public int installedVersionCode = 1;
    public String installedVersionName = "1.0";

    public boolean hasPingedOnce = false;

    public String deviceUuid = "";

    public boolean isFirstAppStart = true;
    public int versionCode = 1;
    public String versionName = "1.0";

    public long lastOpenedTimestamp = System.currentTimeMillis();
    public boolean isLocked = false;



    public AppState(final Context context){
        this.context = context;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.installedVersionCode = packageInfo.versionCode;
            this.installedVersionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the installed version stays at 1 and "1.0".
            Log.e("APPSTATE", e.getLocalizedMessage());
        }
        this.stateJson = new JSONObject();
        final String appStateString = this.context.getSharedPreferences("app_state_preferences", Context.MODE_PRIVATE).getString("app_state_json", "");
        // With nothing saved, the method returns early and every field keeps its initializer, for
        // example isFirstAppStart true and versionCode 1.
        if (appStateString == null || appStateString.isEmpty()) {
            return;
        }
        try {
            this.stateJson = new JSONObject(appStateString);
        } catch (final JSONException e) {
            // On invalid JSON, stateJson stays the empty object, so every read below falls back to
            // its opt default. versionCode and versionName then become 0 and "0.0", not the
            // initializer values 1 and "1.0".
            Log.e("APPSTATE", e.getLocalizedMessage());
        }


        this.deviceUuid = stateJson.optString("device_uuid", "");

        this.hasPingedOnce = stateJson.optBoolean("has_pinged_once", false);

        this.isFirstAppStart = stateJson.optBoolean("is_first_app_start", true);
        this.versionCode = stateJson.optInt("version_code", 0);
        this.versionName = stateJson.optString("version_name", "0.0");

        // A missing timestamp defaults to the current time, not to the value set at field
        // initialization.
        this.lastOpenedTimestamp = stateJson.optLong("last_opened_timestamp", System.currentTimeMillis());
        this.isLocked = stateJson.optBoolean("is_locked", false);

    }


}
