/*
 * Shows one tourist line on a Google map: its route as a polyline, a numbered pin for each point
 * of interest with coordinates and a name, and a separate bus-stop pin where a stop is known.
 * Tapping a point's pin fills and shows a bottom sheet. onResume creates the map through a child
 * SupportMapFragment and getMapAsync. onMapReady stores the GoogleMap and calls updateMapContent,
 * which onPoiItemsLoaded also calls, so whichever of the two runs last draws the content. Marker
 * clicks and map clicks share selectedMarker, whose title holds the pin number used to rebuild its
 * icon. After a camera move started by a gesture, pendingRunnable is scheduled one second after
 * the camera comes to rest.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.fragment.ImageLoadListener;
import de.zenletor.smartcity.components.locations.ottoevents.BooleanStateEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem;
import de.zenletor.smartcity.databinding.ImageListBinding;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The marker-click, map-click and camera listeners are attached only at the end of
 * updateMapContent, and only when at least one marker was drawn. OnMapReadyCallback is reached
 * through getMapAsync in onResume.
 */
public class TouristLineMapFragment extends Fragment implements GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMapClickListener {
    /**
     * Null until onMapReady runs and again after onPause removes the map fragment, so every method
     * that draws checks it first.
     */
    public GoogleMap googleMap;
    /**
     * Fallback camera centre, used together with defaultZoom in updateMapContent before the camera
     * is fitted to the markers' bounds.
     */
    public double defaultLatitude = 48.3632;
    public double defaultLongitude = 10.8716;
    public float defaultZoom = 13;

    /**
     * Rebuilt on every updateMapContent call, keyed by each Marker added to the map, with the same
     * item that is stored as that marker's tag.
     */
    public HashMap markerItems;
    public SupportMapFragment mapFragment;
    public RelativeLayout rootView;
    public ImageListBinding binding;
    public TouristLineItem touristLineItem = new TouristLineItem();
    /**
     * Read by updateMapContent in list order, and that order decides the pin numbers.
     */
    public ArrayList<TouristlinePoiItem> poiItems = new ArrayList();

    // Idle detection
    public boolean isPageSettled = false;
    public Handler handler;
    /**
     * Created on the first settled camera idle and then reused, so removeCallbacks can cancel an
     * earlier post of the same object before it is posted again.
     */
    public androidx.activity.e pendingRunnable;

    /**
     * The POI pin tapped last, or null. Bus-stop pins never become selected because onMarkerClick
     * ignores them.
     */
    public Marker selectedMarker = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onPause() {
        // The map fragment is removed on every pause, so each resume starts with a fresh map that
        // is redrawn through onMapReady.
        SupportMapFragment f = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.touristline_map);
        if (f != null) {
            FragmentManager ft = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = ft.beginTransaction();
            transaction.remove(f);
            transaction.commit();
            // With googleMap cleared, onResume takes the branch that looks up or recreates the map
            // fragment and calls getMapAsync again.
            this.googleMap = null;
        }
        com.bumptech.glide.e.unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.bumptech.glide.e.register(this);
        // Only when there is no map: the pause above always clears it, so in practice this runs on
        // every resume.
        if (this.googleMap == null) {
            FragmentManager fm = getChildFragmentManager();
            // Reuses a map fragment that is still attached under the container id, and adds a new
            // one only when none is found.
            this.mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.touristline_map);
            if (mapFragment == null) {
                mapFragment = new SupportMapFragment();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.touristline_map, mapFragment);
                ft.commit();
            }
            // The map is delivered later to onMapReady, which stores it and draws the line and
            // markers.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        hideBottomSheet();

        // Restores the previously selected pin's icon from its title, which holds the pin number.
        // If that marker has no tag, the method returns early and selectedMarker stays set.
        if (selectedMarker != null) {
            TouristlinePoiItem tlItem = (TouristlinePoiItem) selectedMarker.getTag();
            if (tlItem == null) {
                return;
            }
            selectedMarker.setIcon(createMarkerIcon(selectedMarker.getTitle(), tlItem.isShowBusLineMarker()));
            selectedMarker = null;
        }
    }

    @Override
    public final void onCameraIdle() {
        // isPageSettled is true only after a gesture-driven move, so the camera moves made by
        // updateMapContent do not schedule anything.
        if (googleMap != null && isPageSettled) {
            if (handler != null && pendingRunnable != null) {
                // Cancels a post still waiting from an earlier idle, so a run of idles within one
                // second results in a single run, one second after the last idle.
                handler.removeCallbacks(pendingRunnable);
            }
            if (pendingRunnable == null) {
                pendingRunnable = new androidx.activity.e(this, 21);
            }
            // A new Handler is bound to the looper of the calling thread, the main thread for map
            // callbacks.
            handler = new Handler();
            handler.postDelayed(pendingRunnable, 1000);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated and bound only once per fragment instance. Later calls return
        // the cached rootView, but still reattach the listener and colour filter below.
        if (rootView == null) {
            View root = inflater.inflate(R.layout.fragment_touristline_map_page, container, false);

            bindViews: {
                // i always holds the id being looked up, so when a lookup returns null the
                // exception names that first missing view. For example, if the distance view is
                // absent, i is touristline_poi_item_distance when the chain falls through.
                int i = R.id.touristline_map_bottom_sheet;
                LinearLayout bottomSheet = (LinearLayout) LunamasUtils.findChildViewById(root, R.id.touristline_map_bottom_sheet);
                if (bottomSheet != null) {
                    i = R.id.touristline_map_bottom_sheet_wrapper;
                    FrameLayout bottomSheetWrapper = (FrameLayout) LunamasUtils.findChildViewById(root, R.id.touristline_map_bottom_sheet_wrapper);
                    if (bottomSheetWrapper != null) {
                        i = R.id.touristline_poi_item_distance;
                        SwaTextview distance = (SwaTextview) LunamasUtils.findChildViewById(root, R.id.touristline_poi_item_distance);
                        if (distance != null) {
                            i = R.id.touristline_poi_item_id;
                            SwaTextview id = (SwaTextview) LunamasUtils.findChildViewById(root, R.id.touristline_poi_item_id);
                            if (id != null) {
                                i = R.id.touristline_poi_item_image;
                                AspectRatioImageView tourlineImage = (AspectRatioImageView) LunamasUtils.findChildViewById(root, R.id.touristline_poi_item_image);
                                if (tourlineImage != null) {
                                    i = R.id.touristline_poi_item_image_progress;
                                    ProgressBar tourlineProgress = (ProgressBar) LunamasUtils.findChildViewById(root, R.id.touristline_poi_item_image_progress);
                                    if (tourlineProgress != null) {
                                        i = R.id.touristline_poi_item_info;
                                        SwaTextview tourlineInfo = (SwaTextview) LunamasUtils.findChildViewById(root, R.id.touristline_poi_item_info);
                                        if (tourlineInfo != null) {
                                            i = R.id.touristline_poi_item_title;
                                            SwaTextview tourlineTitle = (SwaTextview) LunamasUtils.findChildViewById(root, R.id.touristline_poi_item_title);
                                            if (tourlineTitle != null) {
                                                i = R.id.touristline_viewpager_switchview_button;
                                                LinearLayout switchButton = (LinearLayout) LunamasUtils.findChildViewById(root, R.id.touristline_viewpager_switchview_button);
                                                if (switchButton != null) {
                                                    i = R.id.touristline_viewpager_switchview_button_circle;
                                                    ProgressBar switchButtonCircle = (ProgressBar) LunamasUtils.findChildViewById(root, R.id.touristline_viewpager_switchview_button_circle);
                                                    if (switchButtonCircle != null) {
                                                        i = R.id.touristline_viewpager_switchview_button_icon;
                                                        ImageView switchButtonIcon = (ImageView) LunamasUtils.findChildViewById(root, R.id.touristline_viewpager_switchview_button_icon);
                                                        if (switchButtonIcon != null) {
                                                            ImageListBinding binding = new ImageListBinding((RelativeLayout) root, bottomSheet, bottomSheetWrapper, distance,
                                                                    id, tourlineImage, tourlineProgress, tourlineInfo,
                                                                    tourlineTitle, switchButton, switchButtonCircle, switchButtonIcon);
                                                            this.binding = binding;
                                                            this.rootView = (RelativeLayout) root;
                                                            break bindViews;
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
                }
                // Reached only when one of the nested lookups fails, because success leaves
                // through the labelled break.
                String missingId = root.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        binding.bottomLayout.setOnClickListener(new androidx.appcompat.app.b(this, 17));
        // mutate gives this ProgressBar its own drawable state, so the colour filter does not
        // change other views that share the same drawable.
        Drawable mDrawable = ((ProgressBar) binding.fourthImage).getIndeterminateDrawable().mutate();
        mDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text_white), PorterDuff.Mode.MULTIPLY);

        // Runs the show animation and then the hide animation on the same view, so the hide
        // animation, with listener mode 1, is the one left running as the fragment appears.
        showBottomSheet();
        hideBottomSheet();
        return rootView;
    }

    public final void updateMapContent() {
        hideBottomSheet();
        // Reset before the null check, so a call without a map still leaves an empty map of
        // markers.
        markerItems = new HashMap<Marker, TouristlinePoiItem>();

        if (googleMap == null) return;
        // Collects only the positions of markers that are actually added, so the camera fit later
        // ignores the polyline's points.
        LatLngBounds.Builder mapBounds = new LatLngBounds.Builder();

        // Clear the map before adding the overlays
        googleMap.clear();

        // Set line color
        int color = ContextCompat.getColor(SwaApp.instance, R.color.swa_color_primary);

        // Create overall line properties
        PolylineOptions lo = new PolylineOptions();
        lo.color(color);
        lo.width(10);

        // Create list of coordinates from json string
        ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
        try {
            // The string must be a JSON array of arrays of objects with numeric "lat" and "lng".
            // All inner arrays are joined into one list, so
            // [[{lat:1,lng:2},{lat:3,lng:4}],[{lat:5,lng:6}]] yields one line through three
            // points.
            String s = touristLineItem.getJsonCoordinatesString();
            JSONArray j2 = new JSONArray(s);
            for (int i = 0; i < j2.length(); i++) {
                JSONArray j3 = j2.getJSONArray(i);
                for (int k = 0; k < j3.length(); k++) {
                    JSONObject p1 = j3.getJSONObject(k);
                    double lat = p1.getDouble("lat");
                    double lng = p1.getDouble("lng");
                    latlngList.add(new LatLng(lat, lng));
                }
            }
        } catch (JSONException e) {
            // Points parsed before the failing element stay in latlngList and are still drawn.
            e.printStackTrace();
        }

        // add coordinates to line and add it to the map
        lo.addAll(latlngList);
        // An empty list still adds a polyline, one with no points.
        googleMap.addPolyline(lo);

        // add marker for each touristline poi
        int markerIndex = 1;
        // Counts both bus-stop and POI markers, and decides whether bounds can be built and
        // listeners attached.
        int markersCount = 0;
        for (TouristlinePoiItem item : poiItems) {

            // Checking and adding busstop marker
            if (!item.isHide() && item.getBusLineLocationLat() != -1 && item.getBusLineLocationLng() != -1) {

                // A copy flagged as a bus marker lets the same POI carry two markers: this one
                // with the flag set and the original, which is cleared below.
                TouristlinePoiItem busItem = item.copyItem();
                busItem.setShowBusLineMarker(true);

                double busLat = busItem.getBusLineLocationLat();
                double busLng = busItem.getBusLineLocationLng();
                LatLng ll = new LatLng(busLat, busLng);

                MarkerOptions options = new MarkerOptions();
                String stopName = busItem.getBusLineStopName();
                // A bus stop with coordinates but without a stop name that e.hasText accepts gets
                // no marker.
                if (com.bumptech.glide.e.hasText(stopName)) {
                    options.title(stopName);
                    // The icon label is empty because createMarkerIcon returns a fixed drawable
                    // for bus stops, while the marker's title keeps the stop name.
                    options.icon(createMarkerIcon("", true));
                    options.position(ll);
                    Marker poiMarker = googleMap.addMarker(options);
                    poiMarker.setTag(busItem);
                    markerItems.put(poiMarker, busItem);
                    mapBounds.include(ll);
                    markersCount++;
                }
            }

            LocationItem item1 = item.getLocationItem();

            // -1 in either coordinate marks a location that has no position, and such items get no
            // POI pin.
            if (item1.getLatitude() != -1 && item1.getLongitude() != -1) {
                // Hide busline details on touristline marker
                item.setShowBusLineMarker(false);

                LatLng ll = new LatLng(item1.getLatitude(), item1.getLongitude());
                MarkerOptions options = new MarkerOptions();
                // The name only gates whether a pin is added. The title set from the place id is
                // replaced by the pin number a few lines below.
                if (com.bumptech.glide.e.hasText(item1.getName())) {
                    options.title(item1.getPlaceId());
                    // markerIndex advances only when a pin is added. If the items are A without
                    // coordinates, then B and C, B gets "1" and C gets "2".
                    options.icon(createMarkerIcon("" + markerIndex++, false));
                    options.position(ll);
                    Marker poiMarker = googleMap.addMarker(options);
                    poiMarker.setTag(item);
                    // The number stored as title is what onMapClick and onMarkerClick pass back to
                    // createMarkerIcon, and what the bottom sheet shows as the id.
                    poiMarker.setTitle("" + (markerIndex - 1));
                    markerItems.put(poiMarker, item);
                    mapBounds.include(ll);
                    markersCount++;
                }
            }
        }
        // LatLngBounds.Builder.build throws when no point was included, so an empty result stops
        // here, leaving the line drawn and the camera where it was.
        if (markersCount == 0) return;
        LatLngBounds bounds = mapBounds.build();

        if (googleMap != null) {
            LatLng defaultLocation = new LatLng(defaultLatitude, defaultLongitude);
            // Starts an animation towards the default centre. The moveCamera call right after it
            // then places the camera on the markers' bounds.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, defaultZoom));
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // Padding is 20% of the screen width on each side. For example, a 1080-pixel-wide
            // screen gives 216 pixels.
            int padding = (int) (width * 0.2);
            CameraUpdate boundsUpdate;
            // This form takes explicit width and height, here the whole display size, so it does
            // not depend on the map view having been laid out.
            boundsUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            googleMap.moveCamera(boundsUpdate);
        }

        if (markersCount == 0) return;

        // Set only after markers exist, so clicks and camera events before the first successful
        // draw are not handled here.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraMoveStartedListener(this);
    }

    @Override
    public final void onCameraMoveStarted(int state) {
        // Any move reason other than 1, for example an animation or a developer-triggered move,
        // clears the flag, so only gesture moves lead to the delayed run in onCameraIdle.
        isPageSettled = false;
        // 1: camera movement started by a user gesture
        if (state == 1) {
            isPageSettled = true;
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Reseting last marker which was clicked
        if (selectedMarker != null) {
            TouristlinePoiItem tlPoiItem = (TouristlinePoiItem) selectedMarker.getTag();
            // When the previously selected pin has no tag or is a bus item, the click is consumed
            // here and the newly tapped marker is not handled at all.
            if (tlPoiItem == null || tlPoiItem.isShowBusLineMarker()) {
                return true;
            }

            String markerText = selectedMarker.getTitle();
            BitmapDescriptor icon = createMarkerIcon(markerText, tlPoiItem.isShowBusLineMarker());
            selectedMarker.setIcon(icon);
        }

        TouristlinePoiItem touristlinePoiItem = (TouristlinePoiItem) marker.getTag();
        // Bus-stop pins and untagged markers are consumed without selection. Returning true also
        // stops the map's default click behaviour of moving the camera and opening an info window.
        if (touristlinePoiItem == null || touristlinePoiItem.isShowBusLineMarker()) {
            return true;
        }

        // Set new marker state to selected
        BitmapDescriptor icon = createMarkerIcon(marker.getTitle(), touristlinePoiItem.isShowBusLineMarker());
        marker.setIcon(icon);
        selectedMarker = marker;

        // Show bottom sheet with current selected marker content
        String imagePath = "";
        // An empty path makes Glide show the error drawable, the same image as the placeholder.
        if (touristlinePoiItem.getImage() != null) {
            imagePath = touristlinePoiItem.getImage();
        }

        String title = touristlinePoiItem.getTitle();
        String id = marker.getTitle();
        String busInfo = touristlinePoiItem.getBuslineListDescription();
        ((ProgressBar) binding.firstImage).setVisibility(View.VISIBLE);

        com.bumptech.glide.Glide.with(SwaApp.instance)
                .load(imagePath)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.location_empty_image_slim)
                        .error(R.drawable.location_empty_image_slim)
                        .centerCrop())
                .listener(new ImageLoadListener(this, 2))
                .into((AspectRatioImageView) binding.fifthItem);

        // Calculate distance to poi if current user location is available
        float distance = LunamasUtils.distanceToCurrentLocation(touristlinePoiItem.getLocationItem().getLatitude(), touristlinePoiItem.getLocationItem().getLongitude());
        // -1 from distanceToCurrentLocation means no distance can be given, and the distance view
        // is then removed from the layout.
        if (distance != -1) {
            ((SwaTextview) binding.thirdItem).setText(LunamasUtils.formatDistance(distance, true));
            ((SwaTextview) binding.thirdItem).setVisibility(View.VISIBLE);
        } else {
            ((SwaTextview) binding.thirdItem).setVisibility(View.GONE);
        }

        // Applying all fields to bottom view
        ((SwaTextview) binding.secondImage).setText(busInfo);
        ((SwaTextview) binding.thirdImage).setText(title);
        ((SwaTextview) binding.fourthItem).setText(id);
        // A new click listener bound to this item replaces the one from the previous selection.
        binding.topLayout.setOnClickListener(new androidx.appcompat.widget.c(10, this, touristlinePoiItem));

        // Show bottomsheet
        showBottomSheet();

        // Every path returns true, so the map never applies its default marker-click handling.
        return true;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The my-location layer is enabled only with the permission granted, and its built-in
        // button is turned off in any case.
        if (SwaApp.instance.mainActivity.locationPermission.isGranted()) {
            googleMap.setMyLocationEnabled(true);
            UiSettings uiSettings = this.googleMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
        }
        // If poiItems are not loaded yet, this draws the line only, and onPoiItemsLoaded redraws
        // once they arrive.
        updateMapContent();
    }

    /**
     * The pager adapter filled poiItems: the map shows them once it is ready.
     */
    public final void onPoiItemsLoaded() {
        // Before the map is ready, this only hides the sheet and resets markerItems, because
        // updateMapContent returns when googleMap is null.
        updateMapContent();
    }

    public final void showBottomSheet() {
        // Scales Y from 0 to 1 around a pivot at the view's own bottom edge (Y pivot 1.0 relative
        // to self), so the sheet grows upward over 200 ms while X stays at full size.
        final Animation slideUpAnimation = new ScaleAnimation(1.0f,
                1.0f, 0.0f, 1.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideUpAnimation.setDuration(200);
        slideUpAnimation.setAnimationListener(new TouristLineVisibilityAnimationListener(this, 0));

        // The guard lets this run before onCreateView has created the binding, in which case
        // nothing animates.
        if (binding != null && binding.secondItem != null) {
            ((FrameLayout) binding.secondItem).startAnimation(slideUpAnimation);
        }
    }

    public final void hideBottomSheet() {
        // The reverse of showBottomSheet: Y shrinks from 1 to 0 towards the bottom edge, and the
        // listener is created with mode 1 instead of 0.
        final Animation slideUpAnimation = new ScaleAnimation(1.0f,
                1.0f, 1.0f, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideUpAnimation.setDuration(200);
        slideUpAnimation
                .setAnimationListener(new TouristLineVisibilityAnimationListener(this, 1));

        if (binding != null && binding.secondItem != null) {
            ((FrameLayout) binding.secondItem).startAnimation(slideUpAnimation);
        }
    }

    /**
     * Bus stops get a fixed drawable and title is unused. Otherwise the pin layout is rendered to
     * a bitmap with the given label. Needs an attached fragment, since getContext() and getActivity() supply context
     * and inflater.
     */
    public final BitmapDescriptor createMarkerIcon(String title, boolean showBusLine) {
        // title is ignored for bus stops, and a bus stop always gets the same resource icon.
        if (showBusLine) {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_busline);
        } else {
            Context context = getContext();
            IconGenerator mIconGenerator = new IconGenerator(context);
            mIconGenerator.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            mIconGenerator.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            // A new pin view and bitmap are built on every call, including each reselection in
            // onMarkerClick and onMapClick.
            View viewMarker = getActivity().getLayoutInflater().inflate(R.layout.map_pin_touristline_poi, null);
            ((TextView) viewMarker.findViewById(R.id.touristlinePinTitle)).setText(title);

            mIconGenerator.setContentView(viewMarker);
            // makeIcon measures the pin at its natural size, draws it on a transparent bitmap and
            // puts the label into amu_text when the pin layout has one.
            Bitmap bitmap = mIconGenerator.makeIcon(title);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }

    @Subscribe
    public void onLocationSetLoadingIndicatorState(BooleanStateEvent event) {
        // A true success flag shows the ProgressBar held in fourthImage and hides binding.image,
        // and false does the opposite. This needs onCreateView to have set binding before any
        // event arrives.
        if (event.success) {
            ((ProgressBar) binding.fourthImage).setVisibility(View.VISIBLE);
            binding.image.setVisibility(View.GONE);
        } else {
            ((ProgressBar) binding.fourthImage).setVisibility(View.GONE);
            binding.image.setVisibility(View.VISIBLE);
        }
    }
}
