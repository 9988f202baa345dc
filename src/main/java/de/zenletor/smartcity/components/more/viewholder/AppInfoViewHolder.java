/*
 * Holds the app-info row of a RecyclerView and fills it once in the constructor. It shows the
 * device id from the shared lunaMasClient and the installed version name read from the
 * PackageManager.
 */
package de.zenletor.smartcity.components.more.viewholder;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class AppInfoViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final SwaTextview versionView;

    public AppInfoViewHolder(View view) {
        super(view);
        versionView = view.findViewById(R.id.more_app_info_version);
        ((SwaTextview) view.findViewById(R.id.more_app_info_device_id)).setText(LunamasUtils.formatText(SwaApp.instance.lunaMasClient.getDeviceId(), null));
        // The version is looked up by the app's own package name. If the PackageManager reports
        // that name as not found, the row shows "Version: n/a" and construction goes on.
        try {
            versionView.setText("Version: " + view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText("Version: n/a");
        }
    }
}
