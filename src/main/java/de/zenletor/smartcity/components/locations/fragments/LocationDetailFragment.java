/*
 * Shows one location in detail and keeps the screen in step with that location. onCreateView
 * inflates the layout, checks that each required child view exists, wraps them in a
 * LocationDetailBinding and calls populateViews, which fills text, visibility, tints and click
 * listeners from the shared location and touristPoi fields. populateViews also sends a place
 * request at most once per instance, schedules a delayed task on handler, and writes a
 * LocationHistoryItem row for the place. A LocationItemEvent cancels that task and, on success,
 * swaps in the new location and runs populateViews again. location must be assigned before the
 * view is created, and binding is only valid from onCreateView until onDestroy.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.citycard.requests.PlaceAndLoginRequest;
import de.zenletor.smartcity.components.locations.dialogs.LocationCardDialog;
import de.zenletor.smartcity.components.locations.ottoevents.LocationItemEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem;
import de.zenletor.smartcity.components.locations.uielements.LocationDetailImageViewpager;
import de.zenletor.smartcity.components.locations.uielements.LocationOpenPeriodList;
import de.zenletor.smartcity.databinding.LocationDetailBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.zenletor.smartcity.uielements.PieChartDrawable;
import de.zenletor.smartcity.uielements.ScrollChangeListener;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.zenletor.smartcity.utils.LocationHelper;
import de.swacity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the scroll listener for the detail scroll view and as the click listener for several
 * views that populateViews wires up; onClick decides what to do by the clicked view's id.
 */
public class LocationDetailFragment extends androidx.fragment.app.Fragment implements ScrollChangeListener, View.OnClickListener {

    /**
     * Assigned in onCreateView and set to null in onDestroy; populateViews, onScrollChanged,
     * animateBadge and setOpeningExpanded use it without a null check, so they must only run while
     * a view exists.
     */
    public LocationDetailBinding binding;
    /**
     * Source of everything populateViews shows; while it is null populateViews returns at once.
     * The overflow and public-transport cases in onClick read it without a null check, so it has
     * to be set before those views can be clicked. A LocationItemEvent with success and a non-null
     * item replaces it.
     */
    public LocationItem location;
    /**
     * Records the last value passed to setOpeningExpanded; every run of populateViews resets it to
     * false because it collapses the opening-hours list.
     */
    public boolean openingExpanded = false;
    /**
     * When non-null, populateViews shows the bus-stop section and hides secondaryTitle2; when null
     * it does the reverse. It is never assigned in this class, so the caller sets it.
     */
    public TouristlinePoiItem touristPoi = null;
    /**
     * Only read here: when the location is a loyalty partner and this dialog exists, populateViews
     * hands it the current location so an open dialog follows a location that was swapped in by an
     * event.
     */
    public LocationCardDialog loyaltyDialog;
    /**
     * Holds only the delayed task posted after the place request. It is cancelled and dropped when
     * a LocationItemEvent arrives and in onPause(), so at most one such task is pending.
     */
    public Handler handler;
    /**
     * Guards the place request in populateViews so it is sent at most once per fragment instance,
     * even though each successful LocationItemEvent runs populateViews again. It becomes true on
     * the first full run whether or not the place id had text.
     */
    public boolean cityCardRequested = false;

    /**
     * A freshly constructed fragment has no arguments, so this always attaches an empty Bundle. It
     * does not set location or touristPoi; the caller assigns those fields before the view is
     * created, or populateViews shows nothing.
     */
    public static LocationDetailFragment newInstance() {
        LocationDetailFragment fragment = new LocationDetailFragment();
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        return fragment;
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so it must stay; a
     * recreated instance starts with location null and therefore renders nothing.
     */
    public LocationDetailFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host activity to include this fragment in options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With instance retention off, a configuration change builds a new instance whose public
        // fields, location included, start at their defaults.
        setRetainInstance(false);

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_location_detail, container, false);
        // i always holds the id of the view being looked up, so when a lookup returns null the
        // exception at the end names that view. For example, if the badge icon is missing, i
        // equals location_detail_badge_icon when the chain falls through.
        int i = R.id.location_detail_badge;
        // Each lookup is nested in the success branch of the one before it, so the first missing
        // view stops the chain and execution falls through to the throw below with i still naming
        // that view.
        RelativeLayout locationDetailBadge = (RelativeLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_badge);
        if (locationDetailBadge != null) {
            i = R.id.location_detail_badge_helper;
            LinearLayout locationDetailBadgeHelper = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_badge_helper);
            if (locationDetailBadgeHelper != null) {
                i = R.id.location_detail_badge_icon;
                ImageView locationDetailBadgeIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_badge_icon);
                if (locationDetailBadgeIcon != null) {
                    i = R.id.location_detail_badge_pizza;
                    LinearLayout locationDetailBadgePizza = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_badge_pizza);
                    if (locationDetailBadgePizza != null) {
                        i = R.id.location_detail_bus_stop_container;
                        LinearLayout locationDetailBusStopContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_bus_stop_container);
                        if (locationDetailBusStopContainer != null) {
                            i = R.id.location_detail_bus_stop_container_title;
                            SwaTextview locationDetailBusStopContainerTitle = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_bus_stop_container_title);
                            if (locationDetailBusStopContainerTitle != null) {
                                i = R.id.location_detail_bus_stop_distance;
                                SwaTextview locationDetailBusStopDistance = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_bus_stop_distance);
                                if (locationDetailBusStopDistance != null) {
                                    i = R.id.location_detail_bus_stop_info;
                                    SwaTextview locationDetailBusStopInfo = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_bus_stop_info);
                                    if (locationDetailBusStopInfo != null) {
                                        i = R.id.location_detail_bus_stop_name;
                                        SwaTextview locationDetailBusStopName = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_bus_stop_name);
                                        if (locationDetailBusStopName != null) {
                                            i = R.id.location_detail_contact_call;
                                            LinearLayout locationDetailContactCall = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_contact_call);
                                            if (locationDetailContactCall != null) {
                                                i = R.id.location_detail_contact_call_icon;
                                                ImageView locationDetailContactCallIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_contact_call_icon);
                                                if (locationDetailContactCallIcon != null) {
                                                    i = R.id.location_detail_contact_map;
                                                    LinearLayout locationDetailContactMap = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_contact_map);
                                                    if (locationDetailContactMap != null) {
                                                        i = R.id.location_detail_contact_map_icon;
                                                        ImageView locationDetailContactMapIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_contact_map_icon);
                                                        if (locationDetailContactMapIcon != null) {
                                                            i = R.id.location_detail_contact_web;
                                                            LinearLayout locationDetailContactWeb = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_contact_web);
                                                            if (locationDetailContactWeb != null) {
                                                                i = R.id.location_detail_contact_web_icon;
                                                                ImageView locationDetailContactWebIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_contact_web_icon);
                                                                if (locationDetailContactWebIcon != null) {
                                                                    i = R.id.location_detail_content_action_button;
                                                                    Button locationDetailContentActionButton = (Button) LunamasUtils.findChildViewById(view, R.id.location_detail_content_action_button);
                                                                    if (locationDetailContentActionButton != null) {
                                                                        i = R.id.location_detail_content_city;
                                                                        SwaTextview locationDetailContentCity = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_content_city);
                                                                        if (locationDetailContentCity != null) {
                                                                            i = R.id.location_detail_content_container;
                                                                            LinearLayout locationDetailContentContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_content_container);
                                                                            if (locationDetailContentContainer != null) {
                                                                                i = R.id.location_detail_content_distance;
                                                                                SwaTextview locationDetailContentDistance = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_content_distance);
                                                                                if (locationDetailContentDistance != null) {
                                                                                    i = R.id.location_detail_content_open_container;
                                                                                    LinearLayout locationDetailContentOpenContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_content_open_container);
                                                                                    if (locationDetailContentOpenContainer != null) {
                                                                                        i = R.id.location_detail_content_open_dropdown;
                                                                                        ImageView locationDetailContentOpenDropdown = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_content_open_dropdown);
                                                                                        if (locationDetailContentOpenDropdown != null) {
                                                                                            i = R.id.location_detail_content_open_indicator;
                                                                                            ImageView locationDetailContentOpenIndicator = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_content_open_indicator);
                                                                                            if (locationDetailContentOpenIndicator != null) {
                                                                                                i = R.id.location_detail_content_open_text;
                                                                                                SwaTextview locationDetailContentOpenText = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_content_open_text);
                                                                                                if (locationDetailContentOpenText != null) {
                                                                                                    i = R.id.location_detail_content_openinglist;
                                                                                                    LocationOpenPeriodList locationDetailContentOpeninglist = (LocationOpenPeriodList) LunamasUtils.findChildViewById(view, R.id.location_detail_content_openinglist);
                                                                                                    if (locationDetailContentOpeninglist != null) {
                                                                                                        i = R.id.location_detail_content_openinglist_container;
                                                                                                        LinearLayout locationDetailContentOpeninglistContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_content_openinglist_container);
                                                                                                        if (locationDetailContentOpeninglistContainer != null) {
                                                                                                            i = R.id.location_detail_content_openinglist_disclaimer;
                                                                                                            SwaTextview locationDetailContentOpeninglistDisclaimer = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_content_openinglist_disclaimer);
                                                                                                            if (locationDetailContentOpeninglistDisclaimer != null) {
                                                                                                                i = R.id.location_detail_content_overflow;
                                                                                                                ImageView locationDetailContentOverflow = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_content_overflow);
                                                                                                                if (locationDetailContentOverflow != null) {
                                                                                                                    i = R.id.location_detail_content_partner;
                                                                                                                    SwaTextview locationDetailContentPartner = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_content_partner);
                                                                                                                    if (locationDetailContentPartner != null) {
                                                                                                                        i = R.id.location_detail_content_street;
                                                                                                                        SwaTextview locationDetailContentStreet = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_content_street);
                                                                                                                        if (locationDetailContentStreet != null) {
                                                                                                                            i = R.id.location_detail_content_title;
                                                                                                                            SwaTextview locationDetailContentTitle = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_content_title);
                                                                                                                            if (locationDetailContentTitle != null) {
                                                                                                                                i = R.id.location_detail_image_viewager;
                                                                                                                                LocationDetailImageViewpager locationDetailImageViewager = (LocationDetailImageViewpager) LunamasUtils.findChildViewById(view, R.id.location_detail_image_viewager);
                                                                                                                                if (locationDetailImageViewager != null) {
                                                                                                                                    i = R.id.location_detail_info;
                                                                                                                                    SwaTextview locationDetailInfo = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_detail_info);
                                                                                                                                    if (locationDetailInfo != null) {
                                                                                                                                        i = R.id.location_detail_parallax_container;
                                                                                                                                        FrameLayout locationDetailParallaxContainer = (FrameLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_parallax_container);
                                                                                                                                        if (locationDetailParallaxContainer != null) {
                                                                                                                                            i = R.id.location_detail_scroll_view;
                                                                                                                                            ObservableScrollView locationDetailScrollView = (ObservableScrollView) LunamasUtils.findChildViewById(view, R.id.location_detail_scroll_view);
                                                                                                                                            if (locationDetailScrollView != null) {
                                                                                                                                                i = R.id.location_detail_swa_city_card_imageView;
                                                                                                                                                ImageView locationDetailSwaCityCardImageView = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_swa_city_card_imageView);
                                                                                                                                                if (locationDetailSwaCityCardImageView != null) {
                                                                                                                                                    i = R.id.location_detail_transport_bike;
                                                                                                                                                    LinearLayout locationDetailTransportBike = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_transport_bike);
                                                                                                                                                    if (locationDetailTransportBike != null) {
                                                                                                                                                        i = R.id.location_detail_transport_bike_icon;
                                                                                                                                                        ImageView locationDetailTransportBikeIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_transport_bike_icon);
                                                                                                                                                        if (locationDetailTransportBikeIcon != null) {
                                                                                                                                                            i = R.id.location_detail_transport_carsharing;
                                                                                                                                                            LinearLayout locationDetailTransportCarsharing = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_transport_carsharing);
                                                                                                                                                            if (locationDetailTransportCarsharing != null) {
                                                                                                                                                                i = R.id.location_detail_transport_carsharing_icon;
                                                                                                                                                                ImageView locationDetailTransportCarsharingIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_transport_carsharing_icon);
                                                                                                                                                                if (locationDetailTransportCarsharingIcon != null) {
                                                                                                                                                                    i = R.id.location_detail_transport_container;
                                                                                                                                                                    LinearLayout locationDetailTransportContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_transport_container);
                                                                                                                                                                    if (locationDetailTransportContainer != null) {
                                                                                                                                                                        i = R.id.location_detail_transport_publictransport;
                                                                                                                                                                        LinearLayout locationDetailTransportPublictransport = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.location_detail_transport_publictransport);
                                                                                                                                                                        if (locationDetailTransportPublictransport != null) {
                                                                                                                                                                            i = R.id.location_detail_transport_publictransport_icon;
                                                                                                                                                                            ImageView locationDetailTransportPublictransportIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_detail_transport_publictransport_icon);
                                                                                                                                                                            if (locationDetailTransportPublictransportIcon != null) {
                                                                                                                                                                                // Reached only when every lookup succeeded. The root
                                                                                                                                                                                // view is cast to RelativeLayout, so the layout's
                                                                                                                                                                                // root element must be a RelativeLayout or this
                                                                                                                                                                                // throws ClassCastException before binding is set.
                                                                                                                                                                                this.binding = new LocationDetailBinding((RelativeLayout) view, 
                                                                                                                                                                                		locationDetailBadge, 
                                                                                                                                                                                		locationDetailBadgeHelper, 
                                                                                                                                                                                		locationDetailBadgeIcon, 
                                                                                                                                                                                		locationDetailBadgePizza, 
                                                                                                                                                                                		locationDetailBusStopContainer, 
                                                                                                                                                                                		locationDetailBusStopContainerTitle, 
                                                                                                                                                                                		locationDetailBusStopDistance, 
                                                                                                                                                                                		locationDetailBusStopInfo, 
                                                                                                                                                                                		locationDetailBusStopName, 
                                                                                                                                                                                		locationDetailContactCall, 
                                                                                                                                                                                		locationDetailContactCallIcon, 
                                                                                                                                                                                		locationDetailContactMap, 
                                                                                                                                                                                		locationDetailContactMapIcon, 
                                                                                                                                                                                		locationDetailContactWeb, 
                                                                                                                                                                                		locationDetailContactWebIcon, 
                                                                                                                                                                                		locationDetailContentActionButton, 
                                                                                                                                                                                		locationDetailContentCity, 
                                                                                                                                                                                		locationDetailContentContainer, 
                                                                                                                                                                                		locationDetailContentDistance, 
                                                                                                                                                                                		locationDetailContentOpenContainer, 
                                                                                                                                                                                		locationDetailContentOpenDropdown, 
                                                                                                                                                                                		locationDetailContentOpenIndicator, 
                                                                                                                                                                                		locationDetailContentOpenText, 
                                                                                                                                                                                		locationDetailContentOpeninglist, 
                                                                                                                                                                                		locationDetailContentOpeninglistContainer, 
                                                                                                                                                                                		locationDetailContentOverflow, 
                                                                                                                                                                                		locationDetailContentPartner, 
                                                                                                                                                                                		locationDetailContentStreet, 
                                                                                                                                                                                		locationDetailContentTitle, 
                                                                                                                                                                                		locationDetailImageViewager, 
                                                                                                                                                                                		locationDetailInfo, 
                                                                                                                                                                                		locationDetailScrollView, 
                                                                                                                                                                                		locationDetailSwaCityCardImageView, 
                                                                                                                                                                                		locationDetailTransportBike, 
                                                                                                                                                                                		locationDetailTransportBikeIcon, 
                                                                                                                                                                                		locationDetailTransportCarsharing, 
                                                                                                                                                                                		locationDetailTransportCarsharingIcon, 
                                                                                                                                                                                		locationDetailTransportContainer, 
                                                                                                                                                                                		locationDetailTransportPublictransport, 
                                                                                                                                                                                		locationDetailTransportPublictransportIcon);

                                                                                                                                                                                com.bumptech.glide.e.post(new DateSelectedEvent("", false));
                                                                                                                                                                                com.bumptech.glide.f.hideFab();
                                                                                                                                                                                // Makes this fragment the scroll callback, so each
                                                                                                                                                                                // scroll change runs onScrollChanged and moves
                                                                                                                                                                                // binding.bottomLayout for the parallax effect.
                                                                                                                                                                                this.binding.scrollView.setOnScrollChangedListener(this);
                                                                                                                                                                                // With nested scrolling disabled the scroll view
                                                                                                                                                                                // does not pass nested scroll events on to its
                                                                                                                                                                                // parents.
                                                                                                                                                                                this.binding.scrollView.setNestedScrollingEnabled(false);

                                                                                                                                                                                // Must come after binding is assigned, because
                                                                                                                                                                                // populateViews dereferences binding; if location is
                                                                                                                                                                                // still null it returns without touching any view.
                                                                                                                                                                                this.populateViews();
                                                                                                                                                                                return view;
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only runs when one of the lookups above returned null; getResourceName turns the id
        // stored in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the view references; after this any call into populateViews or onScrollChanged
        // would dereference null, so nothing may call them after destruction.
        this.binding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with e.register(this) in onResume(), so this fragment is registered exactly while
        // it is resumed.
        com.bumptech.glide.e.unregister(this);
        // Cancels the delayed task posted after the place request, so it cannot fire once onPause() has
        // run.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Setting the field to null lets populateViews create a fresh Handler on its next place
        // request.
        handler = null;

        LunamasUtils.cleanup();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Pairs with e.unregister(this) in onPause().
        com.bumptech.glide.e.register(this);
    }

    // Event Listeners

    @Subscribe
    public void onLocationsDetailPopulaterFinishedEvent(LocationItemEvent event) {
        // The pending delayed task is cancelled whether or not the event reports success, so a
        // failed result also stops it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        // A failed event, or a successful one without an item, leaves the current location and
        // views unchanged.
        if (event.success) {
            if (event.locationItem == null) return;
            location = event.locationItem;
            // Re-renders with the new location. touristPoi stays as it was, cityCardRequested is
            // already true so no second place request is sent, and the history row for the new
            // place id gets a fresh timestamp.
            populateViews();
        }
    }

    // Click Listeners

    @Override
    public final void onClick(View view) {
        // populateViews registers this fragment as click listener on tertiaryImage, primaryText2,
        // commentaryLayout2 and footerLayout; only the four ids handled below act, any other id
        // falls to the default branch.
        switch (view.getId()) {
            case R.id.location_detail_content_overflow:
                // The order of entries matters: the dialog listener receives the tapped position,
                // so position 0 is always the maps entry and position 1 exists only when the
                // imprint has text.
                String[] items = {"In Google Maps \u00f6ffnen"};

                if (com.bumptech.glide.e.hasText(this.location.getImprint())) {
                    items = new String[]{"In Google Maps \u00f6ffnen", "Impressum"};
                }

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                // The same listener class is used with mode 1 for the list items and mode 0 for
                // the abort button, so the mode number tells the two roles apart.
                LocationDialogClickListener itemListener = new LocationDialogClickListener(this, 1);
                dialogBuilder.setItems(items, itemListener);
                dialogBuilder.setNegativeButton(R.string.alert_abort, new LocationDialogClickListener(this, 0));
                dialogBuilder.create().show();
                break;
            case R.id.location_detail_transport_publictransport:
                // Name and coordinates are read now and passed into the callback, so a location
                // swapped in later does not change a route already being requested.
                String title = location.getName();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                LocationHelper locationHelper = SwaApp.instance.mainActivity.locationHelper;
                // The listener is set before requestLocation so the result goes to this callback;
                // it replaces whatever listener the shared LocationHelper held before.
                locationHelper.listener = new LocationRouteCallback(this, title, latitude, longitude);
                locationHelper.requestLocation(false, false);
                break;
            case R.id.location_detail_transport_carsharing:
                // Carsharing and bike sharing differ only in the URI path they open; keep the two
                // branches in step when changing either one.
                if (com.bumptech.glide.f.isMobilityAppInstalled(getContext())) {
                    Uri uri = Uri.parse("swa_mobil://open/swa_carsharing");
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, which is why the null check guards startActivity.
                    Intent carsharingIntent = getContext().getPackageManager().getLaunchIntentForPackage("de.zenletor.mobil");
                    if (carsharingIntent != null) {
                        // Turning the launch intent into an ACTION_VIEW with the deep-link URI
                        // makes the other app open the given screen rather than just its start
                        // screen.
                        carsharingIntent.setAction(Intent.ACTION_VIEW);
                        carsharingIntent.setData(uri);
                        // Launch intents from PackageManager already carry FLAG_ACTIVITY_NEW_TASK;
                        // combined with FLAG_ACTIVITY_CLEAR_TASK the target app's existing task is
                        // cleared before the activity starts.
                        carsharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(carsharingIntent);
                    }
                } else {
                    Context context = getContext();
                    com.bumptech.glide.load.engine.cache.e installDialog = new com.bumptech.glide.load.engine.cache.e(context, 2);
                    installDialog.target = "de.zenletor.mobil";
                    installDialog.open();
                }
                break;
            case R.id.location_detail_transport_bike:
                // Same flow as the carsharing case, with the bike-sharing path in the URI and the
                // same package as launch and install target.
                if (com.bumptech.glide.f.isMobilityAppInstalled(getContext())) {
                    Uri uri = Uri.parse("swa_mobil://open/swa_bikesharing");
                    Intent carsharingIntent = getContext().getPackageManager().getLaunchIntentForPackage("de.zenletor.mobil");
                    if (carsharingIntent != null) {
                        carsharingIntent.setAction(Intent.ACTION_VIEW);
                        carsharingIntent.setData(uri);
                        carsharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(carsharingIntent);
                    }
                } else {
                    Context context = getContext();
                    com.bumptech.glide.load.engine.cache.e installDialog = new com.bumptech.glide.load.engine.cache.e(context, 2);
                    installDialog.target = "de.zenletor.mobil";
                    installDialog.open();
                }
                break;
            default:
                break;
        }
    }

    // Listeners

    @Override
    public final void onScrollChanged() {
        // Moves bottomLayout by half the scroll offset, so it scrolls at half speed. For example,
        // scrollY 300 gives a translationY of 150, leaving the layout 150 pixels higher on screen
        // than the content around it.
        float distance = (float) binding.scrollView.getScrollY();
        binding.bottomLayout.setTranslationY(distance * 0.5F);
    }

    // Views

    public final void animateBadge(boolean badgeVisible) {
        ViewPropertyAnimator animator;
        ViewVisibilityAnimatorListener listener;

        if (badgeVisible) {
            // animate() returns the view's single ViewPropertyAnimator, so a call made while an
            // earlier animation is running retargets it rather than starting a second one.
            animator = this.binding.rootLayout.animate()
                    .scaleX(1.0F)
                    .scaleY(1.0F)
                    .alpha(1.0F)
                    .setDuration(400)
                    .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            listener = new ViewVisibilityAnimatorListener(this, 0);
        } else {
            animator = this.binding.rootLayout.animate()
                    .scaleX(0.0F)
                    .scaleY(0.0F)
                    .alpha(0.0F)
                    .setDuration(400)
                    .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            listener = new ViewVisibilityAnimatorListener(this, 1);
        }
        // The animator starts on the next animation frame, so attaching the listener after the
        // properties are set still gets it called for this run.
        animator.setListener(listener);

    }

    /**
     * Idempotent over the views: it can run again for a new location, setting each view's text and
     * visibility afresh. It also sends the place request once and writes the history row on every
     * run, so each call has side effects beyond the screen.
     */
    public final void populateViews() {
        // This is the normal outcome when onCreateView runs before the caller has assigned
        // location.
        if (location == null) return;
        String photosJson = this.location.getPhotosJson();

        // The raw photos JSON string is handed to bottomLayout unparsed; parsing and any error
        // handling happen there.
        this.binding.bottomLayout.setImagesArrayString(photosJson);
        // This fragment's onClick handles the tap on tertiaryImage through its id switch.
        binding.tertiaryImage.setOnClickListener(this);

        // Each optional text field follows the same rule: shown with its value when e.hasText(...)
        // is true, otherwise GONE so the row takes no space.
        if (com.bumptech.glide.e.hasText(location.getName())) {
            binding.firstRowLayout.setText(location.getName());
            binding.firstRowLayout.setVisibility(View.VISIBLE);
        } else {
            binding.firstRowLayout.setVisibility(View.GONE);
        }
        if (com.bumptech.glide.e.hasText(location.getStreet())) {
            binding.tertiaryLayout.setText(location.getStreet());
            binding.tertiaryLayout.setVisibility(View.VISIBLE);
        } else {
            binding.tertiaryLayout.setVisibility(View.GONE);
        }
        if (com.bumptech.glide.e.hasText(location.getCity())) {
            binding.tertiaryTitle.setText(location.getCity());
            binding.tertiaryTitle.setVisibility(View.VISIBLE);
        } else {
            binding.tertiaryTitle.setVisibility(View.GONE);
        }

        // getDistanceTo returns -1 when no distance can be given, and the label is then hidden
        // instead of showing a value.
        float distance = LunamasUtils.getDistanceTo(
                this.location.getLatitude(),
                this.location.getLongitude()
        );
        if (distance != -1.0F) {
            String distanceText = LunamasUtils.formatDistance(distance, false);
            this.binding.secondaryTitle.setText(distanceText);
            this.binding.secondaryTitle.setVisibility(View.VISIBLE);
        } else {
            this.binding.secondaryTitle.setVisibility(View.GONE);
        }

        // Every run starts with the opening-hours list collapsed, which also resets
        // openingExpanded to false.
        this.setOpeningExpanded(false);

        // The expand toggle stays hidden unless the parsing below produces at least one row.
        this.binding.commentaryText.setVisibility(View.GONE);

        LocationOpenPeriodList container = this.binding.openPeriodList;
        String periodString = this.location.getOpeningHoursJson();

        // Each entry reads "<weekday>: <times>"; today's weekday is shown in bold
        boolean containerHasViews = false;
        // When the opening-hours string is null the container is not cleared, so rows from an
        // earlier run stay in it, but the toggle stays hidden.
        if (periodString != null) {
            try {
                JSONArray openingHoursJsonArray = new JSONArray(periodString);
                // Cleared only after the JSON parsed, so rows are replaced rather than appended
                // when populateViews runs again; malformed JSON throws before this line and leaves
                // old rows.
                container.removeAllViews();
                new ArrayList<>();

                for (int i = 0; i < openingHoursJsonArray.length(); i++) {
                    String stringIndex = openingHoursJsonArray.optString(i);
                    // Empty entries are skipped without a row, so an array holding only empty
                    // strings produces no rows.
                    if (!com.bumptech.glide.e.hasText(stringIndex)) continue;
                    // Inflating with a null parent drops the layout params of the item's root;
                    // addView then gives it the container's default params.
                    View openingPeriodView = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_location_opening_period, null);
                    SwaTextview dayTextView = openingPeriodView.findViewById(R.id.dayText);
                    SwaTextview timeTextView = openingPeriodView.findViewById(R.id.timeText);
                    // Splits at the first ": ". For "Montag: 09:00-12:00, 14:00-18:00" the day is
                    // "Montag" and the times are "09:00-12:00, 14:00-18:00". An entry without ": "
                    // makes indexOf return -1 and substring throw StringIndexOutOfBoundsException,
                    // which the JSONException handler below does not catch.
                    int dotIndex = stringIndex.indexOf(": ");
                    String dayText = stringIndex.substring(0, dotIndex);
                    String timeText = stringIndex.substring(dotIndex + 2, stringIndex.length());
                    dayTextView.setText(dayText);
                    // Each comma-separated range goes on its own line with spaces around the dash,
                    // so the example above shows "09:00 - 12:00" and "14:00 - 18:00" on two lines.
                    timeTextView.setText(timeText.replace(", ", "\n").replace("-", " - "));
                    Calendar today = Calendar.getInstance();
                    // The current weekday is formatted in German and compared case-insensitively
                    // with the entry's day, so only entries whose day is a German weekday name can
                    // be bolded.
                    if (new SimpleDateFormat("EEEE", Locale.GERMANY).format(today.getTime()).toLowerCase().equals(dayText.toLowerCase())) {
                        dayTextView.setTypeface(dayTextView.getTypeface(), Typeface.BOLD);
                        timeTextView.setTypeface(timeTextView.getTypeface(), Typeface.BOLD);
                    }
                    container.addView(openingPeriodView);
                }
                // The result depends on the rows actually added, not on the array length, so
                // skipped empty entries do not count.
                if (container.getChildCount() > 0) {
                    containerHasViews = true;
                } else {
                    containerHasViews = false;
                }
            } catch (JSONException ex) {
                // Malformed opening-hours JSON is treated like an empty list: the toggle stays
                // hidden.
                containerHasViews = false;
            }
        }

        if (containerHasViews) {
            this.binding.commentaryText.setVisibility(View.VISIBLE);
            // Mode 4 is attached to primaryLabel only when there are rows to expand; when there
            // are none, a listener from an earlier run is not removed.
            binding.primaryLabel.setOnClickListener(new LocationItemClickListener(this, 4));
        }

        // The status row depends on hasOpeningData, not on the parsed list, so it can show even
        // when no rows were built.
        if (this.location.hasOpeningData()) {
            this.binding.primaryLabel.setVisibility(View.VISIBLE);

            if (this.location.isOpen()) {
                // Tints the status indicator with the open colour; SRC_ATOP keeps the icon's shape
                // and replaces its colour.
                binding.secondaryLabel.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_open), PorterDuff.Mode.SRC_ATOP);

                // When today's closing time is known it is inserted into the format string;
                // otherwise the generic open text is used.
                String openingTimeString = this.location.getTodayClosingTime();

                if (openingTimeString != null) {
                    this.binding.quaternaryTitle.setText(String.format(getString(R.string.location_openinghours_is_open_until), openingTimeString));
                } else {
                    this.binding.quaternaryTitle.setText(R.string.location_openinghours_is_open_default);
                }
            } else {
                // Closed locations get the closed colour and a fixed text with no time.
                binding.secondaryLabel.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.location_indocator_is_closed), PorterDuff.Mode.SRC_ATOP);

                binding.quaternaryTitle.setText(R.string.location_openinghours_is_closed);
            }
        } else {
            binding.primaryLabel.setVisibility(View.GONE);
        }

        // The partner label is shown only when getPartnerString returns non-null; an empty string
        // would still be shown.
        String partner = this.location.getPartnerString(getContext());
        if (partner != null) {
            binding.commentaryTitle.setText(partner);
            binding.commentaryTitle.setVisibility(View.VISIBLE);
        } else {
            binding.commentaryTitle.setVisibility(View.GONE);
        }

        // The three contact icons are tinted with the primary colour on every run, regardless of
        // which contact rows are visible.
        this.binding.secondaryImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_primary), PorterDuff.Mode.SRC_ATOP);
        this.binding.bottomImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_primary), PorterDuff.Mode.SRC_ATOP);
        this.binding.quaternaryImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_primary), PorterDuff.Mode.SRC_ATOP);

        // The call row is shown and wired with mode 5 only when the phone number has text; mode 6
        // for the website follows the same rule.
        if (com.bumptech.glide.e.hasText(this.location.getPhone())) {
            this.binding.primaryLayout.setVisibility(View.VISIBLE);
            this.binding.primaryLayout.setOnClickListener(new LocationItemClickListener(this, 5));
        } else {
            this.binding.primaryLayout.setVisibility(View.GONE);
        }

        if (com.bumptech.glide.e.hasText(this.location.getWebsite())) {
            this.binding.quinaryImage.setVisibility(View.VISIBLE);
            this.binding.quinaryImage.setOnClickListener(new LocationItemClickListener(this, 6));
        } else {
            this.binding.quinaryImage.setVisibility(View.GONE);
        }

        // The map row is always clickable with mode 7, whether or not any other contact row is
        // visible.
        binding.quaternaryLayout.setOnClickListener(new LocationItemClickListener(this, 7));

        // These three icons get the accent colour, and the three views below send their clicks to
        // this fragment's onClick.
        binding.quinaryImage2.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.SRC_ATOP);
        binding.tertiaryTitle2.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.SRC_ATOP);
        binding.commentaryImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.SRC_ATOP);
        binding.primaryText2.setOnClickListener(this);
        binding.commentaryLayout2.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);

        // The badge appears only for a program that exists and is active; in any other case
        // animateBadge(false) shrinks and fades it out.
        Program program = this.location.getProgram();
        if (program != null && program.isActive()) {
            String badgeUrl = program.getIcon();

            // The program icon URL is passed with location_empty_image as the fallback drawable.
            com.bumptech.glide.h.loadImage(binding.primaryImage, badgeUrl, R.drawable.location_empty_image, null);

            // The pie chart background is built from the program and shown only once it has at
            // least one scan; zero scans hide it.
            if (program.getCountScans() > 0) {
                binding.detailsLayout.setBackground(new PieChartDrawable(program));
                binding.detailsLayout.setVisibility(View.VISIBLE);
            } else {
                binding.detailsLayout.setVisibility(View.GONE);
            }

            // A badge tap is handled by a listener built from mode 7, this fragment and the
            // current program, so a later run with another program attaches a new listener.
            binding.rootLayout.setOnClickListener(new androidx.appcompat.widget.c(7, this, program));
            animateBadge(true);
        } else {
            animateBadge(false);
        }

        // The bonus button depends on a.user() returning non-null; otherwise it is hidden
        // outright.
        if (com.bumptech.glide.request.transition.a.user() != null) {

            // With a non-null button title the button becomes visible; when the title is null its
            // visibility is left unchanged from before.
            if (this.location.getBonusProgramButtonTitle() != null) {
                binding.quaternaryTitle2.setVisibility(View.VISIBLE);
                // A bonus URL gives the custom title and mode 0; without a URL the fixed
                // profit-now text and mode 1 are used.
                if (this.location.getBonusProgramUrl() != null) {
                    binding.quaternaryTitle2.setText(this.location.getBonusProgramButtonTitle());
                    binding.quaternaryTitle2.setOnClickListener(new LocationItemClickListener(this, 0));
                } else {
                    binding.quaternaryTitle2.setText(getString(R.string.dialog_swa_card_button_profit_now));
                    binding.quaternaryTitle2.setOnClickListener(new LocationItemClickListener(this, 1));
                }
            }

        } else {
            binding.quaternaryTitle2.setVisibility(View.GONE);
        }

        // Only loyalty partners change the fab and the padding; for other locations neither is
        // reset, so values from an earlier partner location stay.
        if (this.location.isLoyaltyPartner()) {
            binding.fabImage.setVisibility(View.VISIBLE);
            binding.fabImage.setOnClickListener(new LocationItemClickListener(this, 2));

            // An already open loyalty dialog is refreshed with the current location, which matters
            // when an event has just replaced it.
            if (loyaltyDialog != null) {
                loyaltyDialog.showLocation(this.location);
            }
            // Converts 90 dp to pixels and rounds to nearest. For example, density 2.0 gives
            // 180.5, truncated to 180 px; density 2.625 gives 236.75, truncated to 236 px.
            int pad = (int) (getResources().getDisplayMetrics().density * 90 + 0.5f);
            binding.quaternaryText.setPaddingRelative(0, pad, 0, 0);
        }

        // The bus-stop section replaces secondaryTitle2 when a tourist point is set.
        if (this.touristPoi != null) {
            binding.secondaryTitle2.setVisibility(View.GONE);
            binding.secondaryLayout.setVisibility(View.VISIBLE);

            // Mode 3 handles taps on the bus-stop section.
            binding.secondaryLayout.setOnClickListener(new LocationItemClickListener(this, 3));

            binding.quinaryText.setText(this.touristPoi.getTitle());
            // The stop name must be non-null, since toUpperCase is called on it; the leading space
            // separates it from the text before it.
            binding.primaryText.setText(" " + this.touristPoi.getBusLineStopName().toUpperCase());

            // Same -1 rule as the location distance: when no distance can be computed the bus-stop
            // distance label is hidden.
            float busDistance = LunamasUtils.getDistanceTo(
                    this.touristPoi.getBusLineLocationLat(),
                    this.touristPoi.getBusLineLocationLng()
            );
            if (busDistance != -1.0f) {
                String distancetext = LunamasUtils.formatDistance(busDistance, false);
                binding.tertiaryText.setText(distancetext);
                binding.tertiaryText.setVisibility(View.VISIBLE);
            } else {
                binding.tertiaryText.setVisibility(View.GONE);
            }

            binding.secondaryText.setText(this.touristPoi.getBusLineDetailDescription());
            binding.primaryTitle.setText(this.touristPoi.getDescription());
        } else {
            binding.secondaryTitle2.setVisibility(View.VISIBLE);
            binding.secondaryLayout.setVisibility(View.GONE);
        }

        // Runs on the first full run of populateViews only; later runs skip both the request and
        // the delayed task.
        if (!cityCardRequested) {
            // Without a place id no request and no delayed task are started, yet the flag below is
            // still set, so a later location with a place id does not trigger a request.
            if (com.bumptech.glide.e.hasText(this.location.getPlaceId())) {
                // The request carries only the place id; its result is expected back as a
                // LocationItemEvent, which cancels the delayed task.
                PlaceAndLoginRequest request = new PlaceAndLoginRequest();
                request.placeId = this.location.getPlaceId();
                request.send();

                // Cancels any earlier task before a new one is scheduled, so at most one task is
                // pending.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler = null;

                // The no-argument Handler binds to the calling thread's Looper. The task runs 3000
                // ms later unless a LocationItemEvent or onPause() cancels it first.
                handler = new Handler();
                // The posted task holds a reference to this fragment until it runs or is removed.
                handler.postDelayed(new androidx.activity.e(this, 17), 3000);
            }

            // Set after the request, so the request goes out once even if populateViews runs again
            // for a new location.
            cityCardRequested = true;
        }

        // Looks up the history row whose place_id equals this location's place id, using Sugar
        // ORM's Select and Condition builders.
        com.orm.query.Select locationHistoryQuery = new com.orm.query.Select(LocationHistoryItem.class);
        com.orm.query.Condition placeCondition = new com.orm.query.Condition("place_id");
        placeCondition.eq(this.location.getPlaceId());
        locationHistoryQuery.where(new com.orm.query.Condition[]{placeCondition});
        // first() returns the first matching row or null; a null result means the place has no
        // history row yet.
        LocationHistoryItem historyItem = (LocationHistoryItem) locationHistoryQuery.first();
        // Reusing the found row keeps one history entry per place id instead of adding a new one
        // on each visit.
        if (historyItem == null) historyItem = new LocationHistoryItem();
        // Every field is rewritten on each run, so the row always reflects the latest name and
        // address, with type 1.
        historyItem.setType(1);
        historyItem.setPlaceId(this.location.getPlaceId());
        historyItem.setTitle(this.location.getName());
        historyItem.setStreet(this.location.getStreet());
        historyItem.setCity(this.location.getCity());
        // The timestamp is the current time on every run, including runs caused by a
        // LocationItemEvent.
        historyItem.setTimestamp(System.currentTimeMillis());
        // save() inserts a new row or updates the one found above.
        historyItem.save();
    }

    /**
     * Shows quaternaryLabel and an up arrow when open is true, hides it and shows a down arrow
     * when false.
     */
    public final void setOpeningExpanded(boolean open) {
        if (open) {
            this.binding.quaternaryLabel.setVisibility(View.VISIBLE);
            binding.commentaryText.setImageResource(R.drawable.ic_keyboard_arrow_up_white_18dp);
        } else {
            this.binding.quaternaryLabel.setVisibility(View.GONE);
            binding.commentaryText.setImageResource(R.drawable.ic_keyboard_arrow_down_white_18dp);
        }
        // The tint is set on every call, so both arrow icons are shown in the text colour.
        this.binding.commentaryText.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
        // Stores the state so later code can tell whether the list is currently open.
        this.openingExpanded = open;
    }
}
