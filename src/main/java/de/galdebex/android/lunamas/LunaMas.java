package de.galdebex.android.lunamas;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bumptech.glide.f;

import de.swacity.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LunaMas client: posts the app's requests (com.bumptech.glide.f) as JSON to the backend and
 * hands each answer back to the request. Its settings come from the settings resources; the system
 * property "lunamas.baseUrl" overrides the base URL (tests point it at a stand-in server).
 */
public final class LunaMas {

    private static final String TAG = "LunaMAS";

    /**
     * Holds the application once attach has run.
     */
    public static final class ContextHolder {
        public Context app;
    }

    public static final ContextHolder appContextHolder = new ContextHolder();

    public String appToken;
    public String signingKey;
    public String baseUrl;
    /**
     * When set, requests say that the client reads encrypted answers (x-lunamas-crypt).
     */
    public boolean crypt;

    private PreferenceStore prefsStore;
    private LunaMasQueue queue;

    public LunaMas() {
    }

    public final void attach(final Application application) {
        appContextHolder.app = application;
        this.prefsStore = new PreferenceStore(application);
        // Built as Volley.newRequestQueue does, without touching its Apache HttpClient overloads.
        final RequestQueue volley = new RequestQueue(
                new DiskBasedCache(new File(application.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        volley.start();
        this.queue = new LunaMasQueue(this, volley);
    }

    public final void setAppToken() {
        this.appToken = appContextHolder.app.getString(R.string.lunamas_app_token);
    }

    public final void setSigningKey() {
        this.signingKey = appContextHolder.app.getString(R.string.lunamas_signing_key);
    }

    public final void setBaseUrl() {
        final String url = System.getProperty("lunamas.baseUrl",
                appContextHolder.app.getString(R.string.lunamas_base_url)).trim();
        this.baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public final void enableCrypt() {
        this.crypt = true;
    }

    /**
     * Registers this device with the backend; the answer is only logged.
     */
    public final void register() {
        this.queue.add(new f() {
            @Override
            public String getPath() {
                return "/api/v1.0/lunamas/register.json";
            }

            @Override
            public String getTag() {
                return "LunaMASRegisterRequest";
            }

            @Override
            public JSONObject getBody() {
                final JSONObject body = new JSONObject();
                try {
                    body.put("deviceId", getDeviceId());
                    body.put("platform", "android");
                    body.put("osVersion", Build.VERSION.SDK_INT);
                } catch (JSONException e) {
                    Log.e(TAG, "register body", e);
                }
                return body;
            }
        });
    }

    public final LunaMasQueue getRequestQueue() {
        return this.queue;
    }

    public final LunaMasQueue getQueue() {
        return this.queue;
    }

    public final LunaMasQueue getRequestHandler() {
        return this.queue;
    }

    public final LunaMasQueue getApiClient() {
        return this.queue;
    }

    public final PreferenceStore getPrefsStore() {
        return this.prefsStore;
    }

    public final String getDeviceId() {
        return this.prefsStore.getDeviceId();
    }

    /**
     * Device time minus server time in milliseconds, as ResponseParser stores it; 0 when unknown.
     */
    public static long getServerTimeOffset() {
        return PreferenceManager.getDefaultSharedPreferences(appContextHolder.app)
                .getLong("KEY_SERVER_SYSTEM_OFFSET_IN_MILLIS", 0);
    }
}
