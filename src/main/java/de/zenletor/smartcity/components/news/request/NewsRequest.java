package de.zenletor.smartcity.components.news.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.zenletor.smartcity.components.news.utils.NewsSyncTask;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback ends by either starting a NewsSyncTask or handing NewsLoadedEvent(0) to e.post, never
 * both.
 */
public final class NewsRequest extends f
{

    public final SwaApp swaApp = SwaApp.instance;

    /**
     * Nothing is put into this object in this class, so getBody() always returns it empty.
     */
    public final JSONObject params = new JSONObject();

    @Override
    public final String getPath()
    {
        return "/api/v1.0/mobile/News.json";
    }

    @Override
    public final void onSuccessResponse(j failArgs)
    {
        Log.d(getTag(), "onSuccess");
        Object responseCode = h.successMessage(failArgs);
        // A null from h.successMessage counts as no error; any non-null value is cast to String and shown, so
        // it must be a String.
        if (responseCode == null)
        {
            JSONObject response = failArgs.getJson();
            JSONObject jsonResponse;
            try
            {
                jsonResponse = response.getJSONObject("data");
                // The "data" object goes unchanged to the sync task; only this path skips
                // NewsLoadedEvent(0).
                new NewsSyncTask(jsonResponse).execute();
            }
            catch (JSONException exception)
            {
                LunamasUtils.showMessage(300, SwaApp.instance.getString(R.string.general_error));
                // Reached when "data" is missing or is not a JSON object.
                e.post(new NewsLoadedEvent(0));
                exception.printStackTrace();
            }
        }
        else
        {
            LunamasUtils.showMessage(300, (String) responseCode);
            e.post(new NewsLoadedEvent(0));
        }
    }

    @Override
    public final void onFailResponse(j failArgs)
    {
        Log.d(getTag(), "onFail: " + failArgs.toString());
        Object errorText = h.failMessage(failArgs);
        if (errorText != null)
        {
            LunamasUtils.showMessage(300, (String) errorText);
        }
        e.post(new NewsLoadedEvent(0));
    }

    @Override
    public final void onErrorResponse(j cancelArgs)
    {
        Log.d(getTag(), "onError: " + cancelArgs.toString());
        Object errorText = h.errorMessage(cancelArgs);
        if (errorText != null)
        {
            LunamasUtils.showMessage(300, (String) errorText);
        }
        e.post(new NewsLoadedEvent(0));
    }

    @Override
    public final JSONObject getBody()
    {
        return params;
    }

    @Override
    public final String getTag()
    {
        return "NewsRequest";
    }
}
