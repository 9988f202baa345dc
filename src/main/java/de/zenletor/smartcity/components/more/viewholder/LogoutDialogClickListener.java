/*
 * Handles the buttons of the logout confirmation dialog, choosing its behaviour by the action code
 * fixed at construction. For action 0 it resets the login state, clears the session and deletes
 * every stored CityCardUserModel row. It then either queues a LogoutRequest on lunaMasClient's
 * request queue or, when offline, reports the failure.
 */
package de.zenletor.smartcity.components.more.viewholder;

import android.content.DialogInterface;

import com.bumptech.glide.e;
import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.request.LogoutRequest;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.swacity.R;

public final class LogoutDialogClickListener implements DialogInterface.OnClickListener {

    // 0 performs the logout, any other value just closes the dialog
    public final int action;

    public LogoutDialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // Login state, session and stored user rows are cleared before the connectivity
                // check, so the device is logged out locally even when the request is never sent.
                com.bumptech.glide.request.transition.a.setLoginState(2);
                com.bumptech.glide.request.transition.a.clearSession();
                SugarRecord.deleteAll(CityCardUserModel.class);
                LogoutRequest logoutRequest = new LogoutRequest();
                // When e.isOnline returns false the logout request is dropped: the no_internet message is
                // shown and a NewsLoadedEvent with 0 goes to e.post.
                if (!e.isOnline(logoutRequest.app)) {
                    LunamasUtils.showMessage(R.string.no_internet, 300);
                    e.post(new NewsLoadedEvent(0));
                } else {
                    SwaApp.instance.lunaMasClient.getRequestQueue().add(logoutRequest);
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
