/*
 * Finds the device location for MainActivity through the fused location client and reports the
 * outcome to a LocationResultListener. requestLocation checks Play services, the GPS provider and
 * the fine location permission in that order, and reports the first failure as a LocationError.
 * Without permission it either falls back or shows a dialog whose buttons are
 * LocationDialogClickListener instances; these read and clear the shared dialog field. When
 * everything is available it requests updates with a LocationUpdateCallback, which stores
 * lastLocation, notifies the listener and removes itself by way of locationCallback. listener must
 * be assigned before requestLocation is called.
 */
package de.zenletor.smartcity.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.load.model.t;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class LocationHelper {

    /**
     * context and activity hold the same MainActivity. context is used for service lookups and
     * permission checks, and activity for dialogs and permission requests.
     */
    public final MainActivity context;
    public final MainActivity activity;
    /**
     * A fixed fallback point set in the constructor; LocationUpdateCallback reports it when an
     * update delivers a null location.
     */
    public Location defaultLocation = null;
    /** The location found last (null until one is found); distances are measured from it. */
    public Location lastLocation = null;
    /**
     * Passed to requestPermissions by the dialog's now button, so the permission result can be
     * matched to this request.
     */
    public int requestCode = 234;
    /**
     * Set once the dialog path has run. After that the dialog appears again only if the system
     * wants a rationale or the call is a user action.
     */
    public boolean permissionRequested = false;
    public LocationResultListener listener = null;
    public FusedLocationProviderClient fusedClient = null;
    public LocationRequest locationRequest = null;
    public LocationUpdateCallback locationCallback = null;
    /**
     * The dialog being shown; LocationDialogClickListener dismisses it and sets this field back to
     * null.
     */
    public AlertDialog dialog = null;

    public LocationHelper(final MainActivity activity) {
        this.activity = activity;
        context = activity;

        defaultLocation = new Location("defaultLocationAugsburg");
        defaultLocation.setLatitude(48.3632D);
        defaultLocation.setLongitude(10.8716D);

        // With a null activity, fusedClient and locationRequest stay null, so the update branch of
        // requestLocation needs a non-null activity.
        if (activity != null) {
            this.fusedClient = LocationServices.getFusedLocationProviderClient(activity);

            // Interval 10 s, fastest interval 5 s, high accuracy
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    /**
     * Returns true only when the three checks that requestLocation makes all pass; it neither
     * notifies the listener nor shows anything.
     */
    public final boolean canUseGps() {
        // 0 is ConnectionResult.SUCCESS; any other code means Play services are missing, outdated
        // or disabled.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
            return false;
        }

        else if (!((LocationManager)context.getSystemService("location")).isProviderEnabled("gps")){
            return false;
        }
        return !lacksLocationPermission();
    }

    /**
     * With isUserAction, the permission dialog can appear even after an earlier request. With
     * preferFallback, a missing permission reports USE_FALLBACK_LOCATION at once instead of
     * asking.
     */
    public final void requestLocation(final boolean isUserAction, final boolean preferFallback) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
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
                // Example: on a second automatic call after a denial where no rationale is wanted,
                // permissionRequested is true, the rationale check is false and isUserAction is
                // false, so the fallback is reported and no dialog is shown.
                if (! permissionRequested || ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ACCESS_FINE_LOCATION) || isUserAction) {
                    permissionRequested = true;
                    // With a null activity no dialog is shown, but onPermissionRequested is still
                    // called below.
                    if (null != activity) {
                        View permissionDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_gps_permissions, null);

                        SwaTextview laterButton = permissionDialogView.findViewById(R.id.location_dialog_permission_button_later);
                        laterButton.setOnClickListener(new LocationDialogClickListener(this, 0));

                        Button btn = permissionDialogView.findViewById(R.id.location_dialog_permission_button_now);
                        btn.setOnClickListener(new LocationDialogClickListener(this, 1));

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(permissionDialogView);
                        // The dialog cannot be cancelled, so the user leaves it only through one
                        // of the two buttons, and each of them clears dialog.
                        builder.setCancelable(false);

                        dialog = builder.create();
                        dialog.show();
                    }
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


            FusedLocationProviderClient client = this.fusedClient;
            // The last known location is requested first, with t(this, 20) registered for its
            // success. Updates are requested after it, whatever that result is.
            client.getLastLocation().addOnSuccessListener(new t(this, 20));

            LocationUpdateCallback callback = new LocationUpdateCallback(this);
            // Kept in a field so LocationUpdateCallback can pass this same instance to
            // removeLocationUpdates.
            this.locationCallback = callback;

            // The callbacks run on the main looper, so the listener methods are invoked on the UI
            // thread.
            client.requestLocationUpdates(this.locationRequest, callback, Looper.getMainLooper());
        }
    }

    public final boolean lacksLocationPermission() {
        // Below API 23, permissions are granted at install, so this returns false there. From API
        // 23 on it returns true unless fine location has been granted.
        return Build.VERSION.SDK_INT >= 23 && LunamasUtils.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

}
