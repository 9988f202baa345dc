package de.galdebex.android.lunamas;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The LunaMas client's own preferences: the device id and whether the device has pinged.
 */
public final class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(final Context context) {
        this.preferences = context.getSharedPreferences("lunamas_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The id of this installation, made once and kept.
     */
    public final synchronized String getDeviceId() {
        String deviceId = this.preferences.getString("device_uuid", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            this.preferences.edit().putString("device_uuid", deviceId).apply();
        }
        return deviceId;
    }

    public final boolean hasPinged() {
        return this.preferences.getBoolean("has_pinged_once", false);
    }

    public final void setHasPinged() {
        this.preferences.edit().putBoolean("has_pinged_once", true).apply();
    }
}
