/*
 * Shows a list of location items as markers on a Google map held in a child SupportMapFragment,
 * with an animated bottom sheet for the tapped marker and a second animated view (leftLayout) that
 * appears after the user pans. onCreateView inflates and binds the layout once. onResume attaches
 * a map fragment whose getMapAsync leads to onMapReady and then populateMarkers, and onPause
 * removes that fragment again, so each resume builds a fresh map. New item lists arrive through
 * the @Subscribe handler, which stores them in locations and redraws the markers. Marker clicks
 * and map clicks share selectedMarker to swap a marker between its selected and normal icon.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentContainerView;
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
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.ottoevents.TeaserListsEvent;
import de.zenletor.smartcity.components.locations.ottoevents.BooleanStateEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.databinding.FramedItemBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocationMapFragment
        extends androidx.fragment.app.Fragment
        implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Cached inflated layout. When it is non-null, onCreateView has already bound the views and
     * reuses them instead of inflating again.
     */
    public RelativeLayout rootView;

    public FramedItemBinding binding;

    /**
     * Raw list of LocationItem objects. Each dataset event replaces it, and a null list from an
     * event is swapped for an empty one, so populateMarkers can always iterate it.
     */
    public List locations = new ArrayList();

    /**
     * Set in onMapReady and cleared in onPause. Null means the map is not usable yet; onResume and
     * populateMarkers both check for this.
     */
    public GoogleMap map;

    /**
     * True once a camera move started by a user gesture has been seen. populateMarkers resets it,
     * and onCameraIdle reads it.
     */
    public boolean cameraMovedByUser = false;

    /**
     * Marker currently shown with the selected icon, or null when nothing is selected.
     */
    public Marker selectedMarker = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding run only on the first call. Later calls reuse rootView and binding
        // but still reattach the click listeners and hide both animated views below.
        if (this.rootView == null) {
            View view = inflater.inflate(R.layout.fragment_location_map_page, container, false);
            // Holds the id being looked up, so the error after the block can name the first
            // missing view.
            int missingId;
            // bind the layout's views, stopping at the first one that is missing
            bindViews:
            {
                missingId = R.id.location_map_bottom_image;
                ImageView bottomImage = (ImageView) LunamasUtils.findChildViewById(view, missingId);
                if (bottomImage == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_image_progress;
                ProgressBar bottomImageProgress = (ProgressBar) LunamasUtils.findChildViewById(view, missingId);
                if (bottomImageProgress == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_opening_container;
                LinearLayout openingContainer = (LinearLayout) LunamasUtils.findChildViewById(view, missingId);
                if (openingContainer == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_opening_indicator;
                ImageView openingIndicator = (ImageView) LunamasUtils.findChildViewById(view, missingId);
                if (openingIndicator == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_opening_text;
                SwaTextview openingText = (SwaTextview) LunamasUtils.findChildViewById(view, missingId);
                if (openingText == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_sheet;
                LinearLayout bottomSheet = (LinearLayout) LunamasUtils.findChildViewById(view, missingId);
                if (bottomSheet == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_sheet_wrapper;
                FrameLayout bottomSheetWrapper = (FrameLayout) LunamasUtils.findChildViewById(view, missingId);
                if (bottomSheetWrapper == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_street;
                SwaTextview bottomStreet = (SwaTextview) LunamasUtils.findChildViewById(view, missingId);
                if (bottomStreet == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_bottom_title;
                SwaTextview bottomTitle = (SwaTextview) LunamasUtils.findChildViewById(view, missingId);
                if (bottomTitle == null) {
                    break bindViews;
                }
                // The map container is only checked, not stored in the binding; onResume and
                // onPause find it by id through the child fragment manager.
                missingId = R.id.location_map_page;
                if ((FragmentContainerView) LunamasUtils.findChildViewById(view, missingId) == null) {
                    break bindViews;
                }
                missingId = R.id.location_map_reload_button;
                LinearLayout reloadButton = (LinearLayout) LunamasUtils.findChildViewById(view, missingId);
                if (reloadButton == null) {
                    break bindViews;
                }
                missingId = R.id.location_viewpager_switchview_button;
                LinearLayout switchViewButton = (LinearLayout) LunamasUtils.findChildViewById(view, missingId);
                if (switchViewButton == null) {
                    break bindViews;
                }
                missingId = R.id.location_viewpager_switchview_button_circle;
                ProgressBar switchViewButtonCircle = (ProgressBar) LunamasUtils.findChildViewById(view, missingId);
                if (switchViewButtonCircle == null) {
                    break bindViews;
                }
                missingId = R.id.location_viewpager_switchview_button_icon;
                ImageView switchViewButtonIcon = (ImageView) LunamasUtils.findChildViewById(view, missingId);
                if (switchViewButtonIcon == null) {
                    break bindViews;
                }
                // rootView is assigned only here, after every lookup in the block has succeeded.
                this.binding = new FramedItemBinding((RelativeLayout) view,
                        bottomImage, bottomImageProgress, openingContainer, openingIndicator, openingText,
                        bottomSheet, bottomSheetWrapper, bottomStreet, bottomTitle,
                        reloadButton, switchViewButton, switchViewButtonCircle, switchViewButtonIcon);
                this.rootView = (RelativeLayout) view;
            }
            // Any break leaves rootView null, so reaching this point means a view was missing. For
            // example, if the reload button lookup failed, the message carries the resource name
            // of location_map_reload_button.
            if (this.rootView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
        }
        // Each click handler gets this fragment and an index: 0 for rightLayout, 1 for leftLayout.
        this.binding.rightLayout.setOnClickListener(new LocationMapClickListener(this, 0));
        this.binding.leftLayout.setOnClickListener(new LocationMapClickListener(this, 1));
        // mutate() gives this progress drawable its own state, so the white tint does not carry
        // over to other users of the same drawable.
        this.binding.secondaryBar.getIndeterminateDrawable().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text_white), PorterDuff.Mode.SRC_ATOP);
        // Both animated views start hidden. They appear only after a marker click or after a
        // user-driven camera move settles.
        setBottomSheetVisible(false);
        setSwitchButtonVisible(false);
        return this.rootView;
    }

    @Override
    public final void onPause() {
        // Removing the map fragment and clearing map makes the next onResume create a new
        // SupportMapFragment and request the map again.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map_page);
        if (mapFragment != null) {
            FragmentManager childFragManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = childFragManager.beginTransaction();
            transaction.remove(mapFragment);
            transaction.commit();
            this.map = null;
        }
        // The fragment is passed to e.unregister before super.onPause, mirroring the e.register
        // call made after super.onResume.
        com.bumptech.glide.e.unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.bumptech.glide.e.register(this);
        // Only when no map is held: reuse a map fragment already in the container or commit a new
        // one, then request the map asynchronously, which leads to onMapReady.
        if (this.map == null) {
            FragmentManager childFragManager = getChildFragmentManager();
            int containerId = R.id.location_map_page;
            SupportMapFragment mapFragment = (SupportMapFragment) childFragManager.findFragmentById(containerId);
            if (mapFragment == null) {
                mapFragment = new SupportMapFragment();
                androidx.fragment.app.FragmentTransaction transaction = childFragManager.beginTransaction();
                transaction.replace(containerId, mapFragment);
                transaction.commit();
            }
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The my-location layer is enabled only when the permission is granted, because the Maps
        // API throws a SecurityException otherwise. Its built-in button stays hidden.
        if (SwaApp.instance.mainActivity.locationPermission.isGranted()) {
            GoogleMap currentMap = this.map;
            currentMap.setMyLocationEnabled(true);
            UiSettings settings = this.map.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
        }
        // Draws markers for locations that were stored while map was still null.
        populateMarkers();
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // A tap on empty map hides the sheet and puts the normal icon back on the selected marker.
        setBottomSheetVisible(false);
        if (this.selectedMarker != null) {
            LocationItem mapItem = (LocationItem) this.selectedMarker.getTag();
            if (mapItem == null) {
                return;
            } else {
                this.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(mapItem.getMarkerIconRes(false)));
            }
        }

        this.selectedMarker = null;
    }

    @Override
    public final void onCameraIdle() {
        // The view reappears when the camera settles only if some earlier move since the last
        // populateMarkers came from a gesture.
        if (this.map != null && this.cameraMovedByUser) {
            setSwitchButtonVisible(true);
        }
    }

    @Override
    public final void onCameraMoveStarted(int i) {
        // Reason 1 is REASON_GESTURE. Other move reasons leave the flag unchanged, but every move
        // start hides the view.
        if (i == 1) {
            this.cameraMovedByUser = true;
        }
        setSwitchButtonVisible(false);
    }

    /**
     * Rebuilds all markers from locations and fits the camera to them. For example, items at
     * (52.0, 13.0) and (52.5, 13.4) give bounds from south-west (52.0, 13.0) to north-east (52.5,
     * 13.4), which moveCamera shows with 0 px padding. If no item qualifies, the old markers are
     * still cleared, but the camera stays put and no listeners are attached in this call.
     */
    public final void populateMarkers() {
        this.cameraMovedByUser = false;
        setBottomSheetVisible(false);
        setSwitchButtonVisible(false);
        HashMap markerMap = new HashMap();
        // Without a map, only the views are reset; onMapReady calls this method again once the map
        // exists.
        if (this.map == null) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // remove all markers before adding the current locations
        GoogleMap currentMap = this.map;
        currentMap.clear();
        boolean hasNoItem = true;
        Iterator it = this.locations.iterator();
        while (it.hasNext()) {
            LocationItem locationListItem = (LocationItem) it.next();
            // Items with -1.0 in either coordinate get no marker and do not widen the bounds.
            if (locationListItem.getLatitude() != -1.0d && locationListItem.getLongitude() != -1.0d) {
                LatLng position = new LatLng(locationListItem.getLatitude(), locationListItem.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                // Items for which e.hasText(getName()) is false are also skipped.
                if (!com.bumptech.glide.e.hasText(locationListItem.getName())) {
                    continue;
                }
                // The title holds the place id. The tag holds the item itself, which the click
                // handlers read back to choose icons and fill the sheet.
                markerOptions.title(locationListItem.getPlaceId());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(locationListItem.getMarkerIconRes(false)));
                markerOptions.position(position);
                Marker toolMarker = this.map.addMarker(markerOptions);
                toolMarker.setTag(locationListItem);
                markerMap.put(toolMarker, locationListItem);
                boundsBuilder.include(position);
                hasNoItem = false;
            }
        }
        // LatLngBounds.Builder.build() throws when no point was included, so this return keeps it
        // from running with zero positions.
        if (hasNoItem) {
            return;
        }
        LatLngBounds bounds = boundsBuilder.build();
        CameraUpdate cameraUpdate;
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        this.map.moveCamera(cameraUpdate);
        // These listeners are registered again on every call that added at least one marker.
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMapClickListener(this);
        this.map.setOnCameraIdleListener(this);
        this.map.setOnCameraMoveStartedListener(this);
    }

    /**
     * Scales frameLayout vertically over 200 ms: from 0 to 1 to show it, from 1 to 0 to hide it.
     * Unlike setSwitchButtonVisible, it does not compare against the current visibility, so a hide
     * animates even when the sheet is already gone.
     */
    public final void setBottomSheetVisible(boolean visible) {
        if (this.binding == null || this.rootView == null) {
            return;
        }
        float fromY = 1.0f;
        float toY = 0.0f;
        if (this.binding.frameLayout == null) {
            return;
        }
        if (visible) {
            fromY = 0.0f;
            toY = 1.0f;
        }
        // 0 and 8 are View.VISIBLE and View.GONE. The target value is passed to
        // VisibilityAnimationListener together with index 1.
        int visibility = visible ? 0 : 8;
        // Pivot type 0 (ABSOLUTE) with x 0 and type 1 (RELATIVE_TO_SELF) with y 0.0 put the pivot
        // at the top-left corner, so the height grows or shrinks from the top edge.
        Animation anim = new ScaleAnimation(1.0f, 1.0f, fromY, toY, 0, 0.0f, 1, 0.0f);
        anim.setDuration(200L);
        anim.setAnimationListener(new VisibilityAnimationListener(this, visibility, 1));
        this.binding.frameLayout.startAnimation(anim);
    }

    public final void setSwitchButtonVisible(boolean visible) {
        if (this.binding == null || this.rootView == null) {
            return;
        }
        View view = this.binding.leftLayout;
        if (view == null) {
            return;
        }
        float fromY = 1.0f;
        float toY = 0.0f;
        if (visible) {
            fromY = 0.0f;
            toY = 1.0f;
        }
        int visibility = visible ? 0 : 8;
        // Returns when leftLayout already has the target visibility, so repeated camera callbacks
        // do not restart the animation.
        if (visibility == view.getVisibility()) {
            return;
        }
        Animation anim = new ScaleAnimation(1.0f, 1.0f, fromY, toY, 0, 0.0f, 1, 0.0f);
        anim.setDuration(200L);
        // Uses the same animation as the bottom sheet, but passes index 0 instead of 1.
        anim.setAnimationListener(new VisibilityAnimationListener(this, visibility, 0));
        this.binding.leftLayout.startAnimation(anim);
    }

    @Subscribe
    public void onLocationUpdateDatasetEvent(TeaserListsEvent event) {
        this.locations = event.subItems;
        if (locations == null) {
            locations = new ArrayList();
        }
        populateMarkers();
    }

    @Subscribe
    public void onLocationSetLoadingIndicatorState(BooleanStateEvent event) {
        if (event.success) {
            this.binding.secondaryBar.setVisibility(View.VISIBLE);
            this.binding.secondaryIcon.setVisibility(View.GONE);
        } else {
            this.binding.secondaryBar.setVisibility(View.GONE);
            this.binding.secondaryIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onMarkerClick(Marker mapMarker) {
        Object obj;
        Marker marker = mapMarker;
        Marker marker2 = this.selectedMarker;
        if (marker2 != null && (obj = marker2.getTag()) != null) {
            this.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(((LocationItem) obj).getMarkerIconRes(false)));
        }

        Object obj2 = marker.getTag();
        if (obj2 == null) {
            return false;
        }
        marker.setIcon(BitmapDescriptorFactory.fromResource(((LocationItem) obj2).getMarkerIconRes(true)));
        this.selectedMarker = marker;
        FramedItemBinding framedItemBinding = this.binding;
        // The loading bar is made visible before loadImage, which receives it along with the image
        // view, the main photo and location_empty_image.
        framedItemBinding.loadingBar.setVisibility(View.VISIBLE);
        com.bumptech.glide.h.loadImage(framedItemBinding.iconImage, ((LocationItem) obj2).getMainPhoto(), R.drawable.location_empty_image, framedItemBinding.loadingBar);
        framedItemBinding.detailText.setText(((LocationItem) obj2).getName());
        framedItemBinding.valueText.setText(((LocationItem) obj2).getStreet());
        // The opening row is shown only for items with opening data. isOpen() picks its tint
        // colour and its open or closed label.
        if (((LocationItem) obj2).hasOpeningData()) {
            framedItemBinding.rowLayout.setVisibility(View.VISIBLE);
            if (((LocationItem) obj2).isOpen()) {
                framedItemBinding.arrowIcon.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_open), PorterDuff.Mode.SRC_ATOP);
                framedItemBinding.labelText.setText(R.string.location_openinghours_is_open_default);
            } else {
                framedItemBinding.arrowIcon.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_closed), PorterDuff.Mode.SRC_ATOP);
                framedItemBinding.labelText.setText(R.string.location_openinghours_is_closed);
            }
        } else {
            framedItemBinding.rowLayout.setVisibility(View.GONE);
        }
        framedItemBinding.valueLayout.setOnClickListener(new androidx.appcompat.widget.c(8, this, obj2));
        setBottomSheetVisible(true);
        return true;
    }
}
