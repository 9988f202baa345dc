/*
 * Handles clicks on both buttons of RegistrationInfoDialog, and mode picks the action: 0 closes
 * the dialog, any other value asks for the confirmation mail to be sent again. The resend path
 * builds a ResendConfirmationRequest with the dialog and puts the email into its JSON params. When
 * the device is online it adds the request to the request queue of SwaApp.instance. Only a queued
 * request swaps the secondary button for the progress bar; the dialog's onComplete and onError set
 * them back.
 */
package de.zenletor.smartcity.components.citycard.dialogs;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.e;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.requests.ResendConfirmationRequest;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationInfoClickListener implements View.OnClickListener {

    /**
     * The kind of action which will take place on button click.
     */
    public final int mode;

    /**
     * The referencing dialog.
     */
    public final RegistrationInfoDialog dialog;

    public RegistrationInfoClickListener(RegistrationInfoDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                int i = RegistrationInfoDialog.defaultCode;
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                this.dialog.dismiss();
                break;
            }
            default: {
                int i10 = RegistrationInfoDialog.defaultCode;
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                // The dialog is passed to the request. params is created here if the request has
                // none yet, so the email always has an object to go into.
                ResendConfirmationRequest request = new ResendConfirmationRequest(this.dialog);
                request.email = com.bumptech.glide.request.transition.a.email();
                if (request.params == null) {
                    request.params = new JSONObject();
                }
                try {
                    JSONObject params = request.params;
                    Intrinsics.checkNotNull(params);
                    params.put("email", request.email);
                } catch (JSONException exception) {
                    Log.e("RegisterRequest", "JSON exception while adding parameters");
                }
                boolean sent;
                // When offline nothing is queued and sent stays false, so the buttons stay as they
                // are and the user can tap again.
                if (!e.isOnline(SwaApp.instance)) {
                    LunamasUtils.showMessage(R.string.no_internet, 300);
                    e.post(new CategoriesLoadedEvent(0));
                    sent = false;
                } else {
                    Log.d("_kim", "request: " + request + "\nemail:" + request.email + "\nJSON: " + request.params);
                    SwaApp.instance.lunaMasClient.getRequestQueue().add(request);
                    sent = true;
                }
                // Hiding the secondary button while the request runs keeps a second tap from
                // queuing another request.
                if (sent) {
                    View view = this.dialog.progressBar;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    View button = this.dialog.secondaryButton;
                    if (button != null) {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
