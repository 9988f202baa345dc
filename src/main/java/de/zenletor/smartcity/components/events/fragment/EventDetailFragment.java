/*
 * Shows the detail screen for one event. onCreate reads the event id from the fragment arguments.
 * onCreateView then inflates the layout, checks that each required child view exists, and wraps
 * them in a binding. It loads the matching EventItem from the database by server id and fills the
 * views from it. A second lookup by the event's source supplies the uppercase source label. Click
 * handlers go on the place block, the event link, the calendar entry and the share buttons, and
 * two app share buttons appear only when their package is installed. As the scroll listener, the
 * fragment shifts the header image by half the scroll distance.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.CityCardClickHandler;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.events.sugaritem.EventSourceExtItem;
import de.zenletor.smartcity.databinding.FragmentEventsDetailBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.zenletor.smartcity.uielements.ScrollChangeListener;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventDetailFragment extends Fragment implements ScrollChangeListener {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Assigned in onCreateView before this fragment is registered as scroll listener, so
     * onScrollChanged, which is only reached through that registration, finds it set.
     */
    public FragmentEventsDetailBinding binding;
    /**
     * Server id of the event to show. It stays -1 when there are no arguments or the key is
     * absent, and the query then looks for server_id equal to -1.
     */
    public int eventItemId = -1;
    /**
     * Row loaded in onCreateView. It is null when no row has the requested server id, and then
     * every view keeps what the layout defines.
     */
    public EventItem event;

    public EventDetailFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The id is read here, before onCreateView runs, because the database query there filters
        // on eventItemId.
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        if (this.getArguments() != null) {
            eventItemId = this.getArguments().getInt("event_item_id", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; adding it here as well would attach it twice.
        View root = inflater.inflate(R.layout.fragment_events_detail, container, false);

        // every view of the layout has to be present, otherwise inflating fails
        findRequiredView(root, R.id.event_detail_article_share);
        SwaTextview contentTextview = (SwaTextview) findRequiredView(root, R.id.event_detail_content_textview);
        // This view, like the share article view and the parallax container, is only checked for
        // presence; the binding constructor does not take it.
        findRequiredView(root, R.id.event_detail_date_container);
        SwaTextview dateValue = (SwaTextview) findRequiredView(root, R.id.event_detail_date_value);
        SwaTextview addToCalendar = (SwaTextview) findRequiredView(root, R.id.event_detail_event_addtocalendar);
        SwaTextview eventLink = (SwaTextview) findRequiredView(root, R.id.event_detail_event_link);
        AspectRatioImageView image = (AspectRatioImageView) findRequiredView(root, R.id.event_detail_image);
        ProgressBar imageProgress = (ProgressBar) findRequiredView(root, R.id.event_detail_image_progress);
        SwaTextview locationValue = (SwaTextview) findRequiredView(root, R.id.event_detail_location_value);
        findRequiredView(root, R.id.event_detail_parallax_container);
        RelativeLayout parallaxImage = (RelativeLayout) findRequiredView(root, R.id.event_detail_parallax_image);
        SwaTextview placesAddress = (SwaTextview) findRequiredView(root, R.id.event_detail_places_address);
        LinearLayout placesContainer = (LinearLayout) findRequiredView(root, R.id.event_detail_places_container);
        ImageView placesIcon = (ImageView) findRequiredView(root, R.id.event_detail_places_icon);
        SwaTextview placesTitle = (SwaTextview) findRequiredView(root, R.id.event_detail_places_title);
        ObservableScrollView scrollView = (ObservableScrollView) findRequiredView(root, R.id.event_detail_scroll_view);
        LinearLayout shareContainer = (LinearLayout) findRequiredView(root, R.id.event_detail_share_container);
        LinearLayout shareEmail = (LinearLayout) findRequiredView(root, R.id.event_detail_share_email);
        ImageView shareEmailIcon = (ImageView) findRequiredView(root, R.id.event_detail_share_email_icon);
        LinearLayout shareGeneral = (LinearLayout) findRequiredView(root, R.id.event_detail_share_general);
        ImageView shareGeneralIcon = (ImageView) findRequiredView(root, R.id.event_detail_share_general_icon);
        LinearLayout shareTwitter = (LinearLayout) findRequiredView(root, R.id.event_detail_share_twitter);
        ImageView shareTwitterIcon = (ImageView) findRequiredView(root, R.id.event_detail_share_twitter_icon);
        LinearLayout shareWhatsapp = (LinearLayout) findRequiredView(root, R.id.event_detail_share_whatsapp);
        ImageView shareWhatsappIcon = (ImageView) findRequiredView(root, R.id.event_detail_share_whatsapp_icon);
        SwaTextview sourceTextview = (SwaTextview) findRequiredView(root, R.id.event_detail_source_textview);
        LinearLayout timeContainer = (LinearLayout) findRequiredView(root, R.id.event_detail_time_container);
        SwaTextview timeValue = (SwaTextview) findRequiredView(root, R.id.event_detail_time_value);
        SwaTextview titleTextview = (SwaTextview) findRequiredView(root, R.id.event_detail_title_textview);

        // The arguments must follow the binding constructor's parameter order. The root is cast to
        // RelativeLayout, so the layout's top element has to be one, or this throws
        // ClassCastException.
        binding = new FragmentEventsDetailBinding((RelativeLayout) root, contentTextview, dateValue,
                addToCalendar, eventLink, image, imageProgress, locationValue, parallaxImage,
                placesAddress, placesContainer, placesIcon, placesTitle, scrollView, shareContainer,
                shareEmail, shareEmailIcon, shareGeneral, shareGeneralIcon, shareTwitter,
                shareTwitterIcon, shareWhatsapp, shareWhatsappIcon, sourceTextview, timeContainer,
                timeValue, titleTextview);

        // A recreated instance is built fresh and reads its id again from the arguments instead of
        // keeping the old fields.
        setRetainInstance(false);

        // Can be null when the fragment is not attached. The place and share sections below are
        // filled only when it is present, because tinting needs it.
        Context ctx = getContext();

        com.bumptech.glide.e.post(new DateSelectedEvent("", false));

        com.bumptech.glide.f.hideFab();

        // Makes scroll changes call onScrollChanged, which moves the parallax image.
        binding.eventDetailScrollView.setOnScrollChangedListener(this);
        binding.eventDetailScrollView.setNestedScrollingEnabled(false);

        // Selects the EventItem rows whose server_id column equals eventItemId. If several rows
        // share the id, only the first one the query returns is shown.
        com.orm.query.Select query = new com.orm.query.Select(EventItem.class);
        com.orm.query.Condition serverIdCondition = new com.orm.query.Condition("server_id");
        serverIdCondition.eq(eventItemId);
        query.where(new com.orm.query.Condition[]{serverIdCondition});
        event = (EventItem) query.first();

        if (event != null) {
            // A null image becomes an empty URL. The same events_empty_image drawable serves as
            // both placeholder and error image, so the view shows it whenever no picture loads.
            String imageUrl = "";
            if (event.getImage() != null) {
                imageUrl = event.getImage();
            }
            com.bumptech.glide.Glide.with(this).load(imageUrl).apply(new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.drawable.events_empty_image).error(R.drawable.events_empty_image).centerCrop())
                    .listener(new ImageLoadListener(this, 0)).into(binding.eventDetailImage);


            // -1 marks a missing start time, and then the date and time views keep their layout
            // text. The date pattern gives the German weekday name, a two-digit day, a dot, the
            // full German month name and the four-digit year, in the device's default time zone.
            // The time is 24-hour HH:mm with the time_suffix string appended.
            if (event.getStartAt() != -1) {
                long eventDateLong = event.getStartAt();
                Date eventDate = new Date(eventDateLong);

                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd.MMMM yyyy", Locale.GERMAN);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);

                String dateResult = dateFormat.format(eventDate);
                binding.eventDetailDateValue.setText(dateResult);
                String timeResult = timeFormat.format(eventDate);
                binding.eventDetailTimeValue.setText(android.support.v4.media.b.r(timeResult)
                        .append(getString(R.string.time_suffix)).toString());
            }

            // All-day events hide the whole time row, even when a time was formatted just above.
            if (event.isAllDay()) {
                binding.eventDetailTimeContainer.setVisibility(View.GONE);
            } else {
                binding.eventDetailTimeContainer.setVisibility(View.VISIBLE);
            }

            // show location name, if possible, otherwise use the street and if neither exists the city
            String locationText = event.getPlaceName();
            // Only null counts as missing. An empty place name is shown as empty text and is not
            // replaced by the street.
            if (locationText == null) {
                locationText = event.getPlaceStreet();
                if (locationText == null) {
                    locationText = event.getPlaceCity();
                    if (locationText == null) {
                        locationText = getString(R.string.events_detail_locationname_fallback);
                    }
                }
            }
            binding.eventDetailLocationValue.setText(locationText);

            binding.eventDetailTitleTextview.setText(event.getTitle());

            // Finds the extra source record whose source column matches the event's source.
            // Without a match the source label stays empty.
            com.orm.query.Select queryGrouped = new com.orm.query.Select(EventSourceExtItem.class);
            com.orm.query.Condition sourceCondition = new com.orm.query.Condition("source");
            sourceCondition.eq(event.getSource());
            queryGrouped.where(new com.orm.query.Condition[]{sourceCondition});
            EventSourceExtItem eventGroup = (EventSourceExtItem) queryGrouped.first();

            String sourceText = "";
            if (eventGroup != null) {
                sourceText = eventGroup.getLongName();
            }
            // toUpperCase uses the device's default locale.
            binding.eventDetailSourceTextview.setText(sourceText.toUpperCase());

            binding.eventDetailContentTextview.setText(event.getDescription());
            // The place block is filled only with a context, which the icon tint below needs.
            if (ctx != null && binding != null) {
                if (event.getPlaceName() != null) {
                    // The place title is shown only when the event has a place name; otherwise its
                    // view is removed from the layout.
                    binding.eventDetailPlacesTitle.setText(event.getPlaceName());
                    binding.eventDetailPlacesTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.eventDetailPlacesTitle.setVisibility(View.GONE);
                }
                // The address text starts from the street. A separator step runs only when both
                // street and city exist, and then the city is added. If neither exists the text
                // stays empty and the address view is hidden by the check below.
                String locationSingleTxt = "";
                if (event.getPlaceStreet() != null) {
                    locationSingleTxt += event.getPlaceStreet();
                }
                if (event.getPlaceStreet() != null && event.getPlaceCity() != null) {
                    locationSingleTxt = android.support.v4.media.b.n(locationSingleTxt, "\n");
                }
                if (event.getPlaceCity() != null) {
                    locationSingleTxt = android.support.v4.media.b.r(locationSingleTxt).append(event.getPlaceCity()).toString();
                }
                if (com.bumptech.glide.e.hasText(locationSingleTxt)) {
                    binding.eventDetailPlacesAddress.setText(locationSingleTxt);
                    binding.eventDetailPlacesAddress.setVisibility(View.VISIBLE);
                } else {
                    binding.eventDetailPlacesAddress.setVisibility(View.GONE);
                }
                // Only an event with a place id gets the tinted icon and a click handler on the
                // whole place container. Otherwise any listener set earlier on the container is
                // removed.
                if (event.getPlaceId() != null) {
                    binding.eventDetailPlacesIcon.setVisibility(View.VISIBLE);
                    binding.eventDetailPlacesIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.swa_color_primary), PorterDuff.Mode.SRC_ATOP);
                    binding.eventDetailPlacesContainer.setOnClickListener(new ShareClickListener(this, 0));
                } else {
                    binding.eventDetailPlacesIcon.setVisibility(View.GONE);
                    binding.eventDetailPlacesContainer.setOnClickListener(null);
                }

                // The place container is hidden only when both the city and the built address text
                // fail the text check.
                if (!com.bumptech.glide.e.hasText(event.getPlaceCity()) && !com.bumptech.glide.e.hasText(locationSingleTxt)) {
                    binding.eventDetailPlacesContainer.setVisibility(View.GONE);
                } else {
                    binding.eventDetailPlacesContainer.setVisibility(View.VISIBLE);
                }
            }

            // A non-null link is required for the whole share and action area. Without one, the
            // share container is hidden. The link and add-to-calendar views then also get no click
            // handlers, because those are set only in the else branch.
            if (ctx != null) {
                binding.eventDetailShareContainer.setVisibility(View.VISIBLE);
                if (event.getLink() == null) {
                    binding.eventDetailShareContainer.setVisibility(View.GONE);
                } else {
                    binding.eventDetailShareGeneralIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                    binding.eventDetailShareWhatsappIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                    binding.eventDetailShareTwitterIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                    binding.eventDetailShareEmailIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.swa_text), PorterDuff.Mode.SRC_ATOP);
                    // The last argument selects which action the shared listener class runs: 0 for
                    // the event link view, 1 for add-to-calendar, 2 for the e-mail share.
                    binding.eventDetailEventLink.setOnClickListener(new EventActionClickListener(this, ctx, 0));
                    binding.eventDetailEventAddtocalendar.setOnClickListener(new EventActionClickListener(this, ctx, 1));
                    binding.eventDetailShareEmail.setOnClickListener(new EventActionClickListener(this, ctx, 2));
                    binding.eventDetailShareGeneral.setOnClickListener(new CityCardClickHandler(this, 4));
                    boolean isWhatsappInstalled = false;
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed. Reaching the next line therefore means it exists, and only then
                    // is the share button shown and wired.
                    PackageManager pm = SwaApp.instance.getPackageManager();

                    try {
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                        isWhatsappInstalled = true;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (isWhatsappInstalled) {
                        binding.eventDetailShareWhatsapp.setVisibility(View.VISIBLE);
                        binding.eventDetailShareWhatsapp.setOnClickListener(new ShareClickListener(this, 1));
                    } else {
                        binding.eventDetailShareWhatsapp.setVisibility(View.GONE);
                    }
                    // The same flag and package manager lookup are reused for the second app
                    // check, after the flag is reset.
                    isWhatsappInstalled = false;
                    pm = SwaApp.instance.getPackageManager();
                    try {
                        pm.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
                        isWhatsappInstalled = true;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (isWhatsappInstalled) {
                        binding.eventDetailShareTwitter.setVisibility(View.VISIBLE);
                        binding.eventDetailShareTwitter.setOnClickListener(new ShareClickListener(this, 2));
                    } else {
                        binding.eventDetailShareTwitter.setVisibility(View.GONE);
                    }
                }
            }
        }

        // piwik tracking values are looked up but not reported
        getString(R.string.piwik_screen_event_detail);
        getString(R.string.piwik_screen_event_detail_title);

        if (event != null) {
            com.orm.query.Select sourceQuery = new com.orm.query.Select(EventSourceExtItem.class);
            com.orm.query.Condition trackingSourceCondition = new com.orm.query.Condition("source");
            trackingSourceCondition.eq(event.getSource());
            sourceQuery.where(new com.orm.query.Condition[]{trackingSourceCondition});
            EventSourceExtItem eventSource = (EventSourceExtItem) sourceQuery.first();
            if (eventSource != null) {
                getString(R.string.piwik_category_event);
                getString(R.string.piwik_action_events_detail_show);
                eventSource.getSource();
                getString(R.string.piwik_category_event);
                getString(R.string.piwik_action_events_detail_show_grouped);
                eventSource.getPiwikTrackingName();
            }
        }

        // The root is returned even when no event matched, showing the bare layout.
        return root;
    }

    /**
     * Finds a child by id anywhere under root. If it is absent, it throws a NullPointerException
     * whose message contains the resource name, so a layout missing any required id fails during
     * onCreateView instead of later.
     */
    private static View findRequiredView(View root, int id) {
        View child = LunamasUtils.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public void onScrollChanged() {
        // The parallax container moves by half the scroll offset. For example, a scrollY of 300 px
        // gives translationY 150 px. The value is recomputed from the absolute offset each time,
        // so nothing accumulates between calls.
        int scroll = binding.eventDetailScrollView.getScrollY();
        binding.eventDetailParallaxImage.setTranslationY((float) ((double) scroll * 0.5));
    }

}
