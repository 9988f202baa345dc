/*
 * Shows a single location on an embedded Google map, next to a card with its photo, name, street
 * and opening state. onCreateView inflates the layout once, checks that every required child view
 * exists, and keeps the binding and root in fields so later calls reuse them. onResume finds or
 * adds the SupportMapFragment in the location_map_detail container and requests the map.
 * onMapReady then centres the camera, draws one marker for location and fills the card. onPause
 * removes the map fragment and clears googleMap, so each resume builds a fresh map. location is
 * never assigned in this class and must hold the item before onMapReady runs.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.databinding.CardListItemBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.HashMap;

public class LocationDetailMapFragment extends androidx.fragment.app.Fragment implements OnMapReadyCallback {
    public RelativeLayout rootView;
    /**
     * The item shown. It is read only in onMapReady, where null leaves the map without a marker
     * and the card unfilled.
     */
    public LocationItem location;
    /**
     * Set in onMapReady and reset to null in onPause. onResume takes null as the signal to request
     * a map again.
     */
    public GoogleMap googleMap;
    public SupportMapFragment mapFragment;
    public CardListItemBinding binding;
    /**
     * Maps each drawn marker to its item. It is rebuilt as an empty map on every onMapReady, so it
     * holds at most one entry.
     */
    public HashMap<Marker, LocationItem> markerItems;
    /**
     * Default camera centre and zoom, applied in every onMapReady before any marker is drawn.
     */
    public double defaultLongitude = 10.8716;
    public double defaultLatitude = 48.3632;
    public final float defaultZoom = 13f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add entries to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Labelled block: when all views are found it is left with break bind, and any failed
        // lookup falls through to the throw below.
        bind:
        {
            // The view hierarchy is inflated only once per instance. A later call returns the same
            // rootView and skips all lookups.
            if (rootView == null) {
                View root = inflater.inflate(R.layout.fragment_location_detail_map, container, false);
                // id of the view that is looked up, reported when it is missing
                int missingId = R.id.location_detail_map_center_button;
                LinearLayout centerButton = (LinearLayout) LunamasUtils.findChildViewById(root,
                        R.id.location_detail_map_center_button);
                // Each nested check sets missingId to the next id before searching for it, so on
                // failure missingId names exactly the first absent view. For example, if the
                // center button exists but location_map_bottom_image does not, the message names
                // location_map_bottom_image.
                if (centerButton != null) {
                    missingId = R.id.location_map_bottom_image;
                    ImageView bottomImage = (ImageView) LunamasUtils.findChildViewById(root,
                            R.id.location_map_bottom_image);
                    if (bottomImage != null) {
                        missingId = R.id.location_map_bottom_image_progress;
                        ProgressBar bottomImageProgress = (ProgressBar) LunamasUtils.findChildViewById(root,
                                R.id.location_map_bottom_image_progress);
                        if (bottomImageProgress != null) {
                            missingId = R.id.location_map_bottom_opening_container;
                            LinearLayout openingContainer = (LinearLayout) LunamasUtils.findChildViewById(root,
                                    R.id.location_map_bottom_opening_container);
                            if (openingContainer != null) {
                                missingId = R.id.location_map_bottom_opening_indicator;
                                ImageView openingIndicator = (ImageView) LunamasUtils.findChildViewById(root,
                                        R.id.location_map_bottom_opening_indicator);
                                if (openingIndicator != null) {
                                    missingId = R.id.location_map_bottom_opening_text;
                                    SwaTextview openingText = (SwaTextview) LunamasUtils.findChildViewById(root,
                                            R.id.location_map_bottom_opening_text);
                                    if (openingText != null) {
                                        missingId = R.id.location_map_bottom_sheet;
                                        LinearLayout bottomSheet = (LinearLayout) LunamasUtils.findChildViewById(root,
                                                R.id.location_map_bottom_sheet);
                                        if (bottomSheet != null) {
                                            missingId = R.id.location_map_bottom_street;
                                            SwaTextview streetText = (SwaTextview) LunamasUtils.findChildViewById(root,
                                                    R.id.location_map_bottom_street);
                                            if (streetText != null) {
                                                missingId = R.id.location_map_bottom_title;
                                                SwaTextview titleText = (SwaTextview) LunamasUtils.findChildViewById(root,
                                                        R.id.location_map_bottom_title);
                                                if (titleText != null) {
                                                    missingId = R.id.location_map_detail;
                                                    // The map container is only checked for presence and
                                                    // is not stored in the binding. onResume later finds
                                                    // it through the child fragment manager.
                                                    if ((FragmentContainerView) LunamasUtils.findChildViewById(root,
                                                            R.id.location_map_detail) != null) {
                                                        // The binding is built only after all ten views are
                                                        // found, so none of them is null. The cast of root
                                                        // assumes the layout's top element is a
                                                        // RelativeLayout.
                                                        binding = new CardListItemBinding((RelativeLayout) root,
                                                                centerButton, bottomImage, bottomImageProgress,
                                                                openingContainer, openingIndicator, openingText,
                                                                bottomSheet, streetText, titleText);
                                                        rootView = (RelativeLayout) root;
                                                        break bind;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. getResourceName turns missingId into
                // its full resource name for the message.
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
        }

        // Runs on every onCreateView, including when an existing rootView is reused, and replaces
        // any earlier listener. It uses action code 0, unlike the code 1 listener set in
        // onMapReady.
        binding.headerLayout.setOnClickListener(new MapActionClickListener(this, 0));

        return rootView;
    }

    @Override
    public void onPause() {
        // onResume added this map fragment under location_map_detail. Removing it here means the
        // next resume creates a new SupportMapFragment and a new map.
        SupportMapFragment existingMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map_detail);
        if (existingMapFragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existingMapFragment);
            transaction.commit();
            // Reset only when a map fragment was actually found. Null makes onResume request a map
            // again.
            googleMap = null;
        }

        // Paired with the register call in onResume, so this fragment is registered only while it
        // is resumed.
        com.bumptech.glide.e.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        com.bumptech.glide.e.register(this);

        // prepare map
        if (googleMap == null) {

            // Runs only while no map is held. After onPause has removed the map fragment,
            // findFragmentById returns null and a new fragment is added.
            FragmentManager fragmentManager = getChildFragmentManager();
            mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.location_map_detail);
            if (mapFragment == null) {
                mapFragment = new SupportMapFragment();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace puts the new map fragment into the location_map_detail container. commit
                // schedules the transaction rather than running it at once.
                transaction.replace(R.id.location_map_detail, mapFragment);
                transaction.commit();
            }
            // if not already set this, googleMap object will be null
            mapFragment.getMapAsync(this);
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first so the null checks below, and onResume later, see the ready map.
        this.googleMap = googleMap;

        // map controls that are only set up when the location check passes
        if (SwaApp.instance.mainActivity.locationPermission.isGranted()) {
            // The location dot is shown only when the permission holder reports granted, since
            // setMyLocationEnabled throws a SecurityException without that permission. The
            // my-location button, map toolbar and compass are switched off in the same branch, so
            // without permission they keep the map's defaults.
            this.googleMap.setMyLocationEnabled(true);

            UiSettings uiSettings = this.googleMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);

            uiSettings = this.googleMap.getUiSettings();
            uiSettings.setMapToolbarEnabled(false);

            uiSettings = this.googleMap.getUiSettings();
            uiSettings.setCompassEnabled(false);
        }

        // set map position and zoom
        if (this.googleMap != null) {
            // The camera always starts at the default centre with zoom 13, animated rather than
            // moved, even when a marker is drawn.
            LatLng cityCenter = new LatLng(defaultLatitude, defaultLongitude);
            CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(cityCenter, defaultZoom);
            this.googleMap.animateCamera(zoom);
        }

        // Replaced with a fresh map on every call, so markers from an earlier map never remain as
        // keys.
        markerItems = new HashMap<>();
        if (this.googleMap != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // clear all previous marker
            this.googleMap.clear();

            // A latitude or longitude of exactly -1 counts as no position. Such an item gets no
            // marker, although the card below is still filled.
            if (this.location != null && this.location.getLatitude() != -1 && this.location.getLongitude() != -1) {
                LatLng latlng = new LatLng(this.location.getLatitude(), this.location.getLongitude());
                // create marker
                MarkerOptions markerOptions = new MarkerOptions();
                // Partner items get the partner marker icon and all others the default one; both
                // are the active variants.
                if (this.location.isSmartCityPartner()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_partner_active));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_default_active));
                }
                markerOptions.position(latlng);

                Marker marker = this.googleMap.addMarker(markerOptions);
                // The tag lets code holding only the Marker get back to the item, besides the
                // markerItems lookup.
                marker.setTag(location);

                markerItems.put(marker, location);
                builder.include(latlng);
            }

        }

        // The card is filled only when location is set; otherwise its views keep their current
        // content.
        if (location != null) {
            com.bumptech.glide.h.loadImage(binding.thumbnail, location.getMainPhoto(), R.drawable.location_empty_image, binding.progressBar);
            ((SwaTextview) binding.titleSpec).setText(location.getName());
            binding.subtitle1Text.setText(location.getStreet());
            // Without opening data the footer row is hidden. With it, the indicator icon is tinted
            // with the open or closed colour, and the matching status string is written to
            // binding.titleText.
            if (location.hasOpeningData()) {
                binding.footerLayout.setVisibility(View.VISIBLE);
                if (location.isOpen()) {
                    binding.subtitle2Icon.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_open), PorterDuff.Mode.SRC_ATOP);
                    binding.titleText.setText(R.string.location_openinghours_is_open_default);
                } else {
                    binding.subtitle2Icon.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_closed), PorterDuff.Mode.SRC_ATOP);
                    binding.titleText.setText(R.string.location_openinghours_is_closed);
                }
            } else {
                binding.footerLayout.setVisibility(View.GONE);
            }
            ((LinearLayout) binding.subtitle2Text).setOnClickListener(new MapActionClickListener(this, 1));
        }
    }


}
