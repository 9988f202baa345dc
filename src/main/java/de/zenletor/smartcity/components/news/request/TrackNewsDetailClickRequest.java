/*
 * Sends a body holding only a tracking string to the TrackNewsDetailClick path. serverId stays out
 * of the body and is used only when the success callback saves a NewsTrackingItem for it. The
 * failure and error callbacks just log, so no row is stored for them.
 */
package de.zenletor.smartcity.components.news.request;

import android.util.Log;

import com.bumptech.glide.f;
import com.bumptech.glide.load.model.j;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.news.sugaritem.NewsTrackingItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackNewsDetailClickRequest extends f
{

    public final SwaApp swaApp = SwaApp.instance;

    /**
     * Kept only for the success callback; the server never receives it through getBody.
     */
    public final int serverId;

    public final JSONObject params;

    @Override
    public final String getPath()
    {
        return "/api/v1.0/mobile/TrackNewsDetailClick.json";
    }

    public TrackNewsDetailClickRequest(final int serverId, final String trackingString)
    {
        this.serverId = serverId;
        params = new JSONObject();
        try
        {
            params.put("piwikTrackingString", trackingString);
        }
        catch (final JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSuccessResponse(j failArgs)
    {
        Log.d(getTag(), "onSuccess");
        // SugarRecord.save inserts a new row here, and nothing in this class checks for an
        // existing row with the same serverId, so two successes for one id give two rows.
        new NewsTrackingItem(serverId).save();
    }

    @Override
    public final void onFailResponse(j failArgs)
    {
        Log.d(getTag(), "onFail: " + failArgs.toString());
    }

    @Override
    public final void onErrorResponse(j cancelArgs)
    {
        Log.d(getTag(), "onError: " + cancelArgs.toString());
    }

    @Override
    public final JSONObject getBody()
    {
        return params;
    }

    @Override
    public final String getTag()
    {
        return "TrackNewsDetailClickRequest";
    }
}
