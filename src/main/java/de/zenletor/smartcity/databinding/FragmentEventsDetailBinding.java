/*
 * Bundles the views of one inflated event detail layout in final fields, so the fragment reaches
 * each directly. The constructor copies its 27 arguments into the fields one to one and checks
 * nothing. Many neighbouring parameters share a type, with several SwaTextview or LinearLayout
 * slots in a row, so swapped arguments still compile but bind the wrong view; callers must keep
 * the exact parameter order. Since every field is final, a binding belongs to one view tree, and a
 * new inflation needs a new instance.
 */
package de.zenletor.smartcity.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.zenletor.smartcity.uielements.SwaTextview;

/**
 * View binding of fragment_events_detail: the root and the views EventDetailFragment fills.
 */
public final class FragmentEventsDetailBinding {

    /**
     * The outermost view; the other fields name views inside it.
     */
    public final RelativeLayout root;
    public final SwaTextview eventDetailContentTextview;
    public final SwaTextview eventDetailDateValue;
    public final SwaTextview eventDetailEventAddtocalendar;
    public final SwaTextview eventDetailEventLink;
    public final AspectRatioImageView eventDetailImage;
    /**
     * The one field without the eventDetail prefix; in both fields and parameters it sits right
     * after eventDetailImage.
     */
    public final ProgressBar progressBar;
    public final SwaTextview eventDetailLocationValue;
    public final RelativeLayout eventDetailParallaxImage;
    public final SwaTextview eventDetailPlacesAddress;
    /**
     * The places views run address, container, icon, title, following the alphabetical rule of the
     * parameters.
     */
    public final LinearLayout eventDetailPlacesContainer;
    public final ImageView eventDetailPlacesIcon;
    public final SwaTextview eventDetailPlacesTitle;
    public final ObservableScrollView eventDetailScrollView;
    /**
     * Share entries come as a LinearLayout followed by its ImageView, in the order email, general,
     * Twitter, WhatsApp.
     */
    public final LinearLayout eventDetailShareContainer;
    public final LinearLayout eventDetailShareEmail;
    public final ImageView eventDetailShareEmailIcon;
    public final LinearLayout eventDetailShareGeneral;
    public final ImageView eventDetailShareGeneralIcon;
    public final LinearLayout eventDetailShareTwitter;
    public final ImageView eventDetailShareTwitterIcon;
    public final LinearLayout eventDetailShareWhatsapp;
    public final ImageView eventDetailShareWhatsappIcon;
    /**
     * The source view sits after the share views and before the time views, again by name order.
     */
    public final SwaTextview eventDetailSourceTextview;
    public final LinearLayout eventDetailTimeContainer;
    public final SwaTextview eventDetailTimeValue;
    public final SwaTextview eventDetailTitleTextview;

    /**
     * Apart from progressBar, parameters run alphabetically by the part after the eventDetail
     * prefix: ContentTextview, DateValue, EventAddtocalendar, EventLink and so on. A new view
     * slotted in by that rule keeps its position easy to find.
     */
    public FragmentEventsDetailBinding(final RelativeLayout root,
            final SwaTextview eventDetailContentTextview,
            final SwaTextview eventDetailDateValue,
            final SwaTextview eventDetailEventAddtocalendar,
            final SwaTextview eventDetailEventLink,
            final AspectRatioImageView eventDetailImage,
            final ProgressBar progressBar,
            final SwaTextview eventDetailLocationValue,
            final RelativeLayout eventDetailParallaxImage,
            final SwaTextview eventDetailPlacesAddress,
            final LinearLayout eventDetailPlacesContainer,
            final ImageView eventDetailPlacesIcon,
            final SwaTextview eventDetailPlacesTitle,
            final ObservableScrollView eventDetailScrollView,
            final LinearLayout eventDetailShareContainer,
            final LinearLayout eventDetailShareEmail,
            final ImageView eventDetailShareEmailIcon,
            final LinearLayout eventDetailShareGeneral,
            final ImageView eventDetailShareGeneralIcon,
            final LinearLayout eventDetailShareTwitter,
            final ImageView eventDetailShareTwitterIcon,
            final LinearLayout eventDetailShareWhatsapp,
            final ImageView eventDetailShareWhatsappIcon,
            final SwaTextview eventDetailSourceTextview,
            final LinearLayout eventDetailTimeContainer,
            final SwaTextview eventDetailTimeValue,
            final SwaTextview eventDetailTitleTextview) {
        // No parameter is marked @NonNull and none is checked, so a null is stored as given and
        // only fails once code uses that field.
        this.root = root;
        this.eventDetailContentTextview = eventDetailContentTextview;
        this.eventDetailDateValue = eventDetailDateValue;
        this.eventDetailEventAddtocalendar = eventDetailEventAddtocalendar;
        this.eventDetailEventLink = eventDetailEventLink;
        this.eventDetailImage = eventDetailImage;
        this.progressBar = progressBar;
        this.eventDetailLocationValue = eventDetailLocationValue;
        this.eventDetailParallaxImage = eventDetailParallaxImage;
        this.eventDetailPlacesAddress = eventDetailPlacesAddress;
        this.eventDetailPlacesContainer = eventDetailPlacesContainer;
        this.eventDetailPlacesIcon = eventDetailPlacesIcon;
        this.eventDetailPlacesTitle = eventDetailPlacesTitle;
        this.eventDetailScrollView = eventDetailScrollView;
        this.eventDetailShareContainer = eventDetailShareContainer;
        this.eventDetailShareEmail = eventDetailShareEmail;
        this.eventDetailShareEmailIcon = eventDetailShareEmailIcon;
        this.eventDetailShareGeneral = eventDetailShareGeneral;
        this.eventDetailShareGeneralIcon = eventDetailShareGeneralIcon;
        this.eventDetailShareTwitter = eventDetailShareTwitter;
        this.eventDetailShareTwitterIcon = eventDetailShareTwitterIcon;
        this.eventDetailShareWhatsapp = eventDetailShareWhatsapp;
        this.eventDetailShareWhatsappIcon = eventDetailShareWhatsappIcon;
        this.eventDetailSourceTextview = eventDetailSourceTextview;
        this.eventDetailTimeContainer = eventDetailTimeContainer;
        this.eventDetailTimeValue = eventDetailTimeValue;
        this.eventDetailTitleTextview = eventDetailTitleTextview;
    }
}
