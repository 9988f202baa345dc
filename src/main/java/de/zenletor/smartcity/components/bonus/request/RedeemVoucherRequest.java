/*
 * Sends a voucher redemption to the RedeemVoucher path and reports each outcome by posting a
 * RedeemVoucherEvent through e.post. getBody returns params as is, and nothing in this class adds
 * keys to it. Only a success response without a success message yields success true. Error
 * responses always fail with errorCode 1, while fail responses map server code 109 to errorCode 0
 * and every other code to 1.
 */
package de.zenletor.smartcity.components.bonus.request;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.ottoevents.RedeemVoucherEvent;
import de.swacity.R;

import org.json.JSONObject;

/**
 * Request for RedeemVoucher
 *
 */

public final class RedeemVoucherRequest extends f {
    public final SwaApp app = SwaApp.instance;
    public String voucherCode;
    /**
     * Final, so its contents can change but the object itself is never replaced; getBody returns
     * this same instance.
     */
    public final JSONObject params = new JSONObject();

    public RedeemVoucherRequest() {
    }

    @Override
    public final boolean isAccountRequest() {
        return true;
    }

    @Override
    public final String getPath() {
        return "/api/v1.0/mobile/RedeemVoucher.json";
    }

    @Override
    public final String getTag() {
        return "RedeemVoucherRequest";
    }

    @Override
    public final JSONObject getBody() {
        return params;
    }

    @Override
    public final void onSuccessResponse(j response) {
        Log.d("RedeemVoucherRequest", "onSuccess");
        // Event to be sent to bus
        Object event;

        // A non-null success message turns the result into a failure: the event keeps its
        // defaults, success false and errorCode 1.
        if (h.successMessage(response) != null) {
            LunamasUtils.showMessage(300, h.successMessage(response));
            event = new RedeemVoucherEvent();
        } else {
            event = new RedeemVoucherEvent();
            ((RedeemVoucherEvent)event).success = true;
        }

        e.post(event);
    }

    @Override
    public final void onErrorResponse(j response) {
        Log.d("RedeemVoucherRequest", "onError: " + response.toString());
        if (h.errorMessage(response) != null) {
            LunamasUtils.showMessage(300, h.errorMessage(response));
        }

        RedeemVoucherEvent event;

        event = new RedeemVoucherEvent();
        event.success = false;

        e.post(event);
    }

    @Override
    public final void onFailResponse(j response) {
        Log.d("RedeemVoucherRequest", "onFail: " + response.toString());
        // Codes 40 and 108 leave this at 1; only 109 sets it to 0, for example code 109 posts
        // success false with errorCode 0.
        int errorCode = 1;

        final int statusCode = response.getCode();

        // The response code is read from the response object, not from an HTTP status.
        if (statusCode == 40) {
            app.getString(R.string.qr_code_invalid);
        } else if (statusCode == 108) {
            app.getString(R.string.scanner_fail_not_accepted_message);
        } else if (statusCode == 109) {
            app.getString(R.string.scanner_fail_already_scanned_message);
            errorCode = 0;
        } else {

            if (h.failMessage(response) != null) {
                String error = h.failMessage(response);
            }
        }

        RedeemVoucherEvent event;

        event = new RedeemVoucherEvent();
        event.success = false;
        // The computed code replaces the event's default of 1.
        event.errorCode = errorCode;


        e.post(event);
    }
}
