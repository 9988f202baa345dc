/*
 * Builds a request body holding a tracking string under "piwikTrackingString" and an opening count
 * under "openingCount", which sendTracking adds to the app's lunaMasClient request queue only
 * while e.isOnline reports true. On a success callback it sets a boolean in the
 * "swa_prefs_news_tracking" shared preferences, and count alone picks the key. The failure and
 * error callbacks only log.
 */
package de.zenletor.smartcity.components.news.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackMonthlyNewsRequest extends f
{

    /**
     * Sent as openingCount and also read in onSuccessResponse; only the value 1 is treated
     * specially there, so 10 and, say, 5 both lead to the same preference key.
     */
    public final int count;

    /**
     * Filled once in the constructor and returned as is by getBody.
     */
    public final JSONObject trackingParams;

    @Override
    public final String getPath()
    {
        // Same path as TrackNewsDetailClickRequest; what differs is the extra openingCount key in
        // the body.
        return "/api/v1.0/mobile/TrackNewsDetailClick.json";
    }

    public TrackMonthlyNewsRequest(final int count, final String trackingString)
    {
        this.count = count;
        trackingParams = new JSONObject();
        // A JSONException from put is only printed, so the object is still built, and
        // trackingParams may then lack one or both keys.
        try
        {
            trackingParams.put("piwikTrackingString", trackingString);
            trackingParams.put("openingCount", count);
        }
        catch (final JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSuccessResponse(j failArgs)
    {
        Log.d(getTag(), "onSuccess, count: " + count);
        final SharedPreferences sharedPreferences = SwaApp.instance.getSharedPreferences(
                "swa_prefs_news_tracking", Context.MODE_PRIVATE);
        // Worked case: count 1 writes true under "swa_prefs_news_tracking_1", count 10 under
        // "swa_prefs_news_tracking_10". apply updates the in-memory preferences at once and writes
        // to disk in the background.
        sharedPreferences.edit().putBoolean(count == 1? "swa_prefs_news_tracking_1" : "swa_prefs_news_tracking_10", true).apply();
    }

    @Override
    public final void onFailResponse(j failArgs)
    {
        // No preference is written on failure, so the key for this count keeps whatever value it
        // had before.
        Log.d(getTag(), "onFail: count: " + count + failArgs.toString());
    }

    @Override
    public final void onErrorResponse(j cancelArgs)
    {
        Log.d(getTag(), "onError: count: " + count + cancelArgs.toString());
    }

    @Override
    public final JSONObject getBody()
    {
        return trackingParams;
    }

    @Override
    public final String getTag()
    {
        return "TrackMonthlyNewsRequest";
    }

    public final boolean sendTracking() {
        // Without e.isOnline the request is never queued; the user gets the no-internet message and
        // NewsLoadedEvent(0) is posted.
        if (e.isOnline(SwaApp.instance))
        {
            Log.d("NEWS TRACKING", "sending request with param: " + count);
            // The request object itself is queued, so the callbacks above run on this same
            // instance and still see its count.
            SwaApp.instance.lunaMasClient.getRequestQueue().add(this);
            // True means queued, not that the server accepted it; the flag is written only in onSuccessResponse.
            return true;
        }
        else
        {
            LunamasUtils.showMessageResource(R.string.no_internet, 300);
            e.post(new NewsLoadedEvent(0));
            return false;
        }
    }
}
