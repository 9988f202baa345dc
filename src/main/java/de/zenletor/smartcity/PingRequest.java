/*
 * Extends the library ping request so that a ping result can show an update dialog on the activity
 * in front, while errors and failures are only logged. onResult reads the activity fields that
 * SwaApp holds.
 */
package de.zenletor.smartcity;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.model.j;
import com.bumptech.glide.load.model.t;

import de.galdebex.android.lunamas.PreferenceStore;
import de.galdebex.android.toolbox.core.utils.gatekeeper.UpdateStatus;
import de.zenletor.smartcity.utils.DialogClickListener;
import de.swacity.R;

public final class PingRequest extends de.galdebex.android.lunamas.request.PingRequest {

    public PingRequest(final PreferenceStore aPreferenceStore) {
        super(aPreferenceStore);
    }

    @Override
    public final void onResult(final j aError) {
        // The superclass handling runs first, and updateStatus is read only after it returns.
        super.onResult(aError);
        // SHOULD_UPDATE asks with "later" and "update"; FORCE_UPDATE and LOCKED offer only
        // "update" and can't be cancelled. Any other status shows nothing.
        final Activity activity = SwaApp.instance.currentActivity != null ? SwaApp.instance.currentActivity : SwaApp.instance.introActivity;
        final boolean optional = updateStatus == UpdateStatus.SHOULD_UPDATE;
        // Returns with no dialog when neither currentActivity nor introActivity is set. It also
        // returns when the status is none of SHOULD_UPDATE, FORCE_UPDATE or LOCKED.
        if (activity == null || !optional && updateStatus != UpdateStatus.FORCE_UPDATE && updateStatus != UpdateStatus.LOCKED) {
            return;
        }
        // Both button listeners share this one holder and differ only in the second argument: 1
        // for update and 0 for later.
        final t activityHolder = new t(activity, 0);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.update_dialog_title);
        builder.setMessage(optional ? R.string.update_dialog_message : R.string.update_dialog_force_message);
        builder.setPositiveButton(R.string.update_dialog_update, new DialogClickListener(activityHolder, 1));
        if (optional) {
            builder.setNegativeButton(R.string.update_dialog_later, new DialogClickListener(activityHolder, 0));
        }
        // With false, back presses and outside touches don't dismiss the forced and locked
        // dialogs, which have no "later" button.
        builder.setCancelable(optional);
        builder.create().show();
    }

    @Override
    public final void onError(final j aError) {
        // Only a fixed message is logged, not aError. No dialog is shown on this path or in
        // onFail.
        Log.e("LunaMASPingRequest", "LunaMASPingRequest error");
    }

    @Override
    public final void onFail(final j aError) {
        Log.e("LunaMASPingRequest", "LunaMASPingRequest fail");
    }
}
