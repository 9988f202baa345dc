package de.zenletor.smartcity.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.load.model.t;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.location.zzbe;
import com.google.android.gms.internal.location.zzbp;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.zzae;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

/**
 * Checks Play services, GPS and permission in that order and reports to listener, which must be
 * set before requestLocation runs.
 */
public final class LocationHelper {

    public final MainActivity context;
    /**
     * context and activity always hold the same object.
     */
    public final MainActivity activity;
    public Location defaultLocation = null;
    public int requestCode = 234;
    public boolean permissionRequested = false;
    public LocationResultListener listener = null;
    public zzbp fusedClient = null;
    public LocationRequest locationRequest = null;
    public LocationUpdateCallback locationCallback = null;
    public AlertDialog dialog = null;

    public LocationHelper(final MainActivity activity) {
        this.activity = activity;
        context = activity;

        defaultLocation = new Location("defaultLocationAugsburg");
        defaultLocation.setLatitude(48.3632D);
        defaultLocation.setLongitude(10.8716D);

        // With a null activity, fusedClient and locationRequest stay null.
        if (activity != null) {
            int locationApi = LocationServices.a;
            this.fusedClient = new zzbp(activity);

            // Interval 10 s, fastest interval 5 s, high accuracy
            locationRequest = new LocationRequest();
            long fastestInterval = locationRequest.g;
            long interval = locationRequest.f;
            // Example: if g is still one sixth of f, it becomes 1666 (10000 / 6, rounded down). If
            // m equals f, it becomes 10000. Both follow the new f, though g is set to 5000 two
            // lines later anyway.
            if (fastestInterval == interval / 6L) {
                locationRequest.g = 1666L;
            }
            if (locationRequest.m == interval) {
                locationRequest.m = 10000L;
            }
            locationRequest.f = 10000L;
            locationRequest.g = 5000L;

            zzae.a(102);
            locationRequest.e = 102;
        }
    }

    /**
     * True only if the availability check returns 0, the gps provider is enabled and fine location
     * is granted.
     */
    public final boolean canUseGps() {
        if (GoogleApiAvailability.d_2.c(context) != 0) {
            return false;
        }

        else if (!((LocationManager)context.getSystemService("location")).isProviderEnabled("gps")){
            return false;
        }
        return !lacksLocationPermission();
    }

    /**
     * preferFallback skips the dialog entirely; isUserAction forces it to be shown again.
     */
    public final void requestLocation(final boolean isUserAction, final boolean preferFallback) {
        if (GoogleApiAvailability.d_2.c(context) != 0) {
            listener.onLocationError(LocationError.NO_PLAYSERVICES);
            return;
        }

        else if (!((LocationManager)context.getSystemService("location")).isProviderEnabled("gps")) {
            listener.onLocationError(LocationError.GPS_DEACTIVATED);
            return;
        }

        else if (lacksLocationPermission()) {
            // No permission: use the fallback location or ask the user via the dialog

            if (preferFallback) {
                listener.onLocationError(LocationError.USE_FALLBACK_LOCATION);
                return;
            } else {
                // After the first request, automatic calls show the dialog again only while the
                // system offers a rationale. Once the user chose not to be asked again, the
                // rationale check returns false and they fall back instead.
                if (! permissionRequested || ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ACCESS_FINE_LOCATION) || isUserAction) {
                    permissionRequested = true;
                    if (null != activity) {
                        View permissionDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_gps_permissions, null);

                        SwaTextview laterButton = permissionDialogView.findViewById(R.id.location_dialog_permission_button_later);
                        laterButton.setOnClickListener(new LocationDialogClickListener(this, 0));

                        Button btn = permissionDialogView.findViewById(R.id.location_dialog_permission_button_now);
                        btn.setOnClickListener(new LocationDialogClickListener(this, 1));

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(permissionDialogView);
                        builder.setCancelable(false);

                        dialog = builder.create();
                        dialog.show();
                    }
                    // Called even when activity is null and no dialog was shown.
                    listener.onPermissionRequested();
                    return;
                } else {
                    listener.onLocationError(LocationError.USE_FALLBACK_LOCATION);
                    return;
                }
            }
        }

        else {
            // Play services, GPS and permission are available: request location updates


            zzbp client = this.fusedClient;
            client.getClass();
            TaskApiCall.Builder apiCallBuilder = new TaskApiCall.Builder<>(0);
            apiCallBuilder.a = zzbe.a;
            apiCallBuilder.d = 2414;

            client.e(0, apiCallBuilder.a()).c(new t(this, 20));

            LocationUpdateCallback callback = new LocationUpdateCallback(this);
            // Stored before the update request because LocationUpdateCallback reads
            // locationCallback from this helper. A later call replaces it.
            this.locationCallback = callback;

            client.g(this.locationRequest, callback);
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns false there.
     */
    public final boolean lacksLocationPermission() {
        return Build.VERSION.SDK_INT >= 23 && LunamasUtils.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

}
