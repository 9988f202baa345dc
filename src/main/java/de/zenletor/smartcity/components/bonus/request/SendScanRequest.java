package de.zenletor.smartcity.components.bonus.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.ottoevents.SendScansEvent;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.swacity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for sending scans to the server
 */
public final class SendScanRequest extends f {
    public final String url = "/api/v1.0/mobile/SendScans.json";
    public final SwaApp app = SwaApp.instance;
    /**
     * scan is saved on every failure path. Every entry of scans is marked synchronized and saved
     * on success.
     */
    public Scan scan = null;
    public ArrayList<Scan> scans = new ArrayList<>();
    /**
     * Sets the body shape in sendScans. True wraps all scans in a list, while false sends only the
     * first scan.
     */
    public boolean offline = false;

    /**
     * Reassigned by sendScans, so getBody() returns whatever the last sendScans call built.
     */
    public JSONObject params = new JSONObject();

    @Override
    public final boolean isAccountRequest() {
        return true;
    }

    @Override
    public final String getPath() {
        return this.url;
    }

    @Override
    public final String getTag() {
        return "SendScanRequest";
    }

    @Override
    public final JSONObject getBody() {
        return this.params;
    }

    /**
     * Builds the request body from the scans and sends the request
     */
    public final boolean sendScans() {
        // A fresh object on each call, so keys from an earlier send never carry over.
        this.params = new JSONObject();

        // Fill the JSON with the scans
        JSONArray array = new JSONArray();

        for (Scan scan : scans) {
            JSONObject object = new JSONObject();

            // Add each scan as its own JSON-Object
            try {
                object.put("uuid", scan.getQrcodeId());
                object.put("lat", scan.getLatitude());
                object.put("lng", scan.getLongitude());

                // Calendar.getInstance() uses the device default time zone and locale.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(scan.getScannedAt());

                Date date = calendar.getTime();
                android.support.v4.media.c formatter = new android.support.v4.media.c(date);
                formatter.d = "yyyy-MM-dd HH:mm:ss";
                object.put("scannedAt", formatter.b());

                array.put(object);
            } catch (JSONException e) {
                // A failing put drops only this scan, and the loop continues with the next one.
                Log.e("SendScanRequest", "error: " + e);
            }

        }

        // Offline scans are sent as a list, a single scan as the object itself
        try {
            params.put("offlineScan", offline);

            // In online mode params becomes the first scan object, so the offlineScan key just put
            // is gone. An empty scans list makes params null.
            if(offline) {
                params.put("scans", array);
            } else {
                params = array.optJSONObject(0);
            }

        } catch (JSONException e) {
            Log.e("SendScanRequest", "JSONException: " + e);
        }

        // Check for an active internet connection
        if (!e.isOnline(app)) {
            // Send feedback to the listener
            SendScansEvent sendScansEvent = new SendScansEvent();
            // Creating this event has already submitted a BonusDashboardRequest. That request runs
            // its own e.isOnline check and emits a failing DashboardEvent itself.
            sendScansEvent.success = false;

            e.post(sendScansEvent);

            // Persist the pending scan
            if(this.scan != null) this.scan.save();

            return false;
        } else {
            // Shown only once queued. Every handler below hides it.
            app.mainActivity.progressView.show();
            app.lunaMasClient.getRequestQueue().add(this);
        }

        return true;
    }

    @Override
    public final void onSuccessResponse(j response) {
        Log.d("SendScanRequest", "onSuccess");

        // Handle unsuccessful requests
        if (h.successMessage(response) != null) {
            LunamasUtils.showMessage(300, h.successMessage(response));
            e.post(new NewsLoadedEvent(0));

            // Persist the pending scan
            if (this.scan != null) this.scan.save();

            app.mainActivity.progressView.hide();

            // Send feedback to the listener
            SendScansEvent sendScansEvent = new SendScansEvent();
            sendScansEvent.success = false;

            e.post(sendScansEvent);
            return;
        }

        // Program
        Program program = null;

        JSONObject responseObject = response.getJson();

        // Mapping errors leave program null. The scans are still marked synchronized, and success
        // is still true.
        try {
            JSONObject data = responseObject.getJSONObject("data");
            JSONObject nestedProgram = data.getJSONObject("program");

            ObjectMapper mapper = new ObjectMapper();
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            program = mapper.readValue(nestedProgram.toString(), Program.class);
        } catch (JSONException e) {
            Log.e("SendScanRequest", "JSONException: " + e);
        } catch (IOException e) {
            Log.e("SendScanRequest", "IOException: " + e);
        }

        // Every entry in the list is marked, not only scan.
        if(scans != null) {
            for(Scan scan : scans) {
                scan.setSynchronized(true);
                scan.save();
            }
        }

        app.mainActivity.progressView.hide();

        // Send feedback to the listener
        SendScansEvent sendScansEvent = new SendScansEvent();
        sendScansEvent.success = true;
        sendScansEvent.program = program;

        e.post(sendScansEvent);
    }

    /**
     * Only scan is saved here. The entries in scans are not marked synchronized.
     */
    @Override
    public final void onErrorResponse(j response) {
        // Persist the pending scan
        if (this.scan != null) {
            this.scan.save();
        }

        Log.d("SendScanRequest", "onError: " + response.toString());
        if (h.errorMessage(response) != null) {
            LunamasUtils.showMessage(300, h.errorMessage(response));
        }

        app.mainActivity.progressView.hide();

        // Send feedback to the listener
        SendScansEvent sendScansEvent = new SendScansEvent();
        sendScansEvent.success = false;

        e.post(sendScansEvent);
    }

    @Override
    public final void onFailResponse(j response) {
        Log.d("SendScanRequest", "onFail: " + response.toString());
        int errorCode = 1;

        final int statusCode = response.getCode();

        // Only status 109 sets errorCode to 0. Status 108 and all others keep 1, and 40 has no
        // branch of its own here.
        if (statusCode == 108) {
            app.getString(R.string.scanner_fail_not_accepted_message);
        } else if (statusCode == 109) {
            app.getString(R.string.scanner_fail_already_scanned_message);
            errorCode = 0;
        }  else {

            if (h.failMessage(response) != null) {
                String error = h.failMessage(response);
            }
        }

        // Persist the pending scan
        if(scan != null) {
            this.scan.save();
        }

        app.mainActivity.progressView.hide();

        // Send feedback to the listener
        SendScansEvent sendScansEvent = new SendScansEvent();
        sendScansEvent.success = false;
        sendScansEvent.errorCode = errorCode;

        e.post(sendScansEvent);
    }
}
