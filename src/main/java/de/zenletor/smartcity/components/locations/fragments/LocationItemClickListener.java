/*
 * One click handler for the actions on LocationDetailFragment, chosen by the action code given at
 * construction. It covers the bonus-program link, the scanner, the loyalty card sheet, and routing
 * to the tourist point's bus stop. It also toggles opening hours, calls the location's phone
 * number, opens its website, and opens a map. Every branch reads its data from the fragment's
 * location or touristPoi at click time, not at construction.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.model.t;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;
import de.zenletor.smartcity.components.locations.dialogs.LocationCardDialog;
import de.zenletor.smartcity.utils.LocationHelper;
import de.swacity.R;

public final class LocationItemClickListener implements View.OnClickListener {

    public final int action;
    public final LocationDetailFragment fragment;

    /**
     * Instantiates a new Location item click listener.
     *
     * @param fragment the fragment
     * @param action   the action
     */
     public LocationItemClickListener(final LocationDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The default label is placed before case 0, but Java still matches case 0 by value. Only
        // codes outside 0–6 reach the map branch.
        switch (action) {
            case 1: {
                SwaApp.instance.showFragment(ScannerFragment.newInstance());
                return;
            }
            case 2: {
                // The card dialog is created once and then reused on later clicks. Storing it in
                // fragment.loyaltyDialog is what lets LocationCardDialog.onViewCreated find itself
                // again and call showLocation.
                if (fragment.loyaltyDialog == null) {
                    fragment.loyaltyDialog = new LocationCardDialog();
                }
                final LocationCardDialog dialog = fragment.loyaltyDialog;
                if (dialog != null) {
                    // The click listener is attached before show, because onViewCreated reads it
                    // when the sheet's view is created.
                    dialog.clickListener = new t(this, 11);
                    dialog.show(fragment.getChildFragmentManager(), "swaCardBottomSheet");
                }
                return;
            }
            case 3: {
                String destinationName = fragment.touristPoi.getBusLineStopName();
                double busLineLat = fragment.touristPoi.getBusLineLocationLat();
                double busLineLng = fragment.touristPoi.getBusLineLocationLng();

                // Route to the bus stop once the current position is known
                final LocationHelper locationHelper = SwaApp.instance.mainActivity.locationHelper;
                // The helper's listener is replaced before the request is made, so the route
                // callback for this bus stop is the one registered for the new position request.
                locationHelper.listener = new LocationRouteCallback(fragment, destinationName, busLineLat, busLineLng);
                locationHelper.requestLocation(false, false);
                return;
            }
            case 4: {
                // Each click flips the expanded state of the opening hours.
                fragment.setOpeningExpanded(!fragment.openingExpanded);
                return;
            }
            case 5: {
                final MainActivity activity = SwaApp.instance.mainActivity;
                final String phone = fragment.location.getPhone();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The ACTION_DIAL intent still has no data at this point, so this check asks only
                // whether any dialer activity exists. The tel: number is added afterwards.
                if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    try {
                        intent.setData(Uri.parse("tel:" + phone));
                        activity.startActivity(Intent.createChooser(intent,
                                activity.getResources().getString(R.string.dialog_choose_call)));
                    } catch (ActivityNotFoundException e) {
                        Log.d("ExternalServices", "Call to number " + phone + " failed", e);
                    }
                } else {
                    // No dialer available: try Skype, else copy the number to the clipboard
                    try {
                        // Without a dialer, a skype: URI is tried first. If no activity handles
                        // it, the number is copied to the clipboard and a toast confirms the copy.
                        Intent skypeIntent = new Intent(Intent.ACTION_VIEW);
                        skypeIntent.setData(Uri.parse("skype:" + phone));
                        Log.d("UTILS", "tel:" + phone);
                        activity.startActivity(skypeIntent);
                    } catch (ActivityNotFoundException e) {
                        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText(activity.getResources()
                                .getString(R.string.external_service_call_clipboard_title), phone));
                        Toast.makeText(activity,
                                activity.getResources().getString(R.string.external_service_call_clipboard_success),
                                Toast.LENGTH_SHORT).show();
                        Log.e("SKYPE CALL", "Skype failed", e);
                    }
                }
                return;
            }
            case 6: {
                final MainActivity activity = SwaApp.instance.mainActivity;
                final String website = fragment.location.getWebsite();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(!website.contains("http://") && !website.contains("https://")
                        ? "http://".concat(website) : website));
                activity.startActivity(Intent.createChooser(intent,
                        activity.getResources().getString(R.string.dialog_choose_web)));
                return;
            }
            // The map fragment centres on the location's own coordinates. MapActionClickListener
            // action 0 later recentres to these defaults.
            default: {
                final LocationDetailMapFragment mapFragment = new LocationDetailMapFragment();
                mapFragment.location = fragment.location;
                mapFragment.defaultLatitude = mapFragment.location.getLatitude();
                mapFragment.defaultLongitude = mapFragment.location.getLongitude();
                SwaApp.instance.mainActivity.showFragment(mapFragment, 4);
                return;
            }
            // The bonus-program URL is set as the opener's target before open.
            case 0: {
                final com.bumptech.glide.load.engine.cache.e instance = com.bumptech.glide.f.linkOpener(fragment.getContext());

                instance.target = fragment.location.getBonusProgramUrl();

                instance.open();
            }
        }
    }
}
