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

    public final int serverId;

    public final JSONObject params;

    @Override
    public final String p()
    {
        // Same path as TrackMonthlyNewsRequest, but without openingCount.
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
    public final void I(j failArgs)
    {
        Log.d(q(), "onSuccess");
        // A row is saved only on this callback, and a new one on every call; the failure callbacks
        // only log.
        new NewsTrackingItem(serverId).save();
    }

    @Override
    public final void D(j failArgs)
    {
        Log.d(q(), "onFail: " + failArgs.toString());
    }

    @Override
    public final void C(j cancelArgs)
    {
        Log.d(q(), "onError: " + cancelArgs.toString());
    }

    @Override
    public final JSONObject n()
    {
        return params;
    }

    @Override
    public final String q()
    {
        return "TrackNewsDetailClickRequest";
    }
}
