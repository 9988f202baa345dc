/*
 * Holds the views of one inflated news detail layout in final fields, so the fragment reaches them
 * directly. The constructor copies its 19 arguments one to one; because many neighbouring
 * parameters share a type, a swapped argument still compiles but binds the wrong view. Every field
 * and parameter carries androidx @NonNull, which lint and Kotlin callers treat as a promise that
 * the view is present, while the constructor itself checks nothing at run time.
 */
package de.zenletor.smartcity.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.zenletor.smartcity.uielements.SwaTextview;

/**
 * The views of fragment_news_detail, in the order NewsDetailFragment passes them.
 */
public final class NewsDetailBinding
{
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final SwaTextview newsDetailArticleLink;

    @NonNull
    public final SwaTextview newsDetailContentTextview;

    @NonNull
    public final AspectRatioImageView newsDetailImage;

    /**
     * Sits right after newsDetailImage, as progressBar does in FragmentEventsDetailBinding.
     */
    @NonNull
    public final ProgressBar newsDetailImageProgress;

    @NonNull
    public final RelativeLayout newsDetailParallaxImage;

    @NonNull
    public final SwaTextview newsDetailReleaseTextview;

    @NonNull
    public final ObservableScrollView newsDetailScrollView;

    /**
     * Share entries follow as container and icon pairs: email, selection, Twitter, WhatsApp.
     * NewsDetailClickListener numbers them mail 1, chooser 2, WhatsApp 3, Twitter 4, so its index
     * cannot be read off this order.
     */
    @NonNull
    public final LinearLayout newsDetailShareContainer;

    @NonNull
    public final LinearLayout newsDetailShareEmail;

    @NonNull
    public final ImageView newsDetailShareEmailIcon;

    /**
     * Holds the slot FragmentEventsDetailBinding calls eventDetailShareGeneral, between the email
     * and Twitter entries.
     */
    @NonNull
    public final LinearLayout newsDetailShareSelection;

    @NonNull
    public final ImageView newsDetailShareSelectionIcon;

    @NonNull
    public final LinearLayout newsDetailShareTwitter;

    @NonNull
    public final ImageView newsDetailShareTwitterIcon;

    @NonNull
    public final LinearLayout newsDetailShareWhatsapp;

    @NonNull
    public final ImageView newsDetailShareWhatsappIcon;

    @NonNull
    public final SwaTextview newsDetailSourceTextview;

    @NonNull
    public final SwaTextview newsDetailTitleTextview;

    /**
     * Parameters run alphabetically by the part after newsDetail, from ArticleLink to
     * TitleTextview; keeping that rule tells a caller where a new view goes.
     */
    public NewsDetailBinding(@NonNull final RelativeLayout rootView,
            @NonNull final SwaTextview newsDetailArticleLink,
            @NonNull final SwaTextview newsDetailContentTextview,
            @NonNull final AspectRatioImageView newsDetailImage,
            @NonNull final ProgressBar newsDetailImageProgress,
            @NonNull final RelativeLayout newsDetailParallaxImage,
            @NonNull final SwaTextview newsDetailReleaseTextview,
            @NonNull final ObservableScrollView newsDetailScrollView,
            @NonNull final LinearLayout newsDetailShareContainer,
            @NonNull final LinearLayout newsDetailShareEmail,
            @NonNull final ImageView newsDetailShareEmailIcon,
            @NonNull final LinearLayout newsDetailShareSelection,
            @NonNull final ImageView newsDetailShareSelectionIcon,
            @NonNull final LinearLayout newsDetailShareTwitter,
            @NonNull final ImageView newsDetailShareTwitterIcon,
            @NonNull final LinearLayout newsDetailShareWhatsapp,
            @NonNull final ImageView newsDetailShareWhatsappIcon,
            @NonNull final SwaTextview newsDetailSourceTextview,
            @NonNull final SwaTextview newsDetailTitleTextview)
    {
        // Plain assignments: a null passed despite @NonNull is stored and fails only when that
        // field is used.
        this.rootView = rootView;
        this.newsDetailArticleLink = newsDetailArticleLink;
        this.newsDetailContentTextview = newsDetailContentTextview;
        this.newsDetailImage = newsDetailImage;
        this.newsDetailImageProgress = newsDetailImageProgress;
        this.newsDetailParallaxImage = newsDetailParallaxImage;
        this.newsDetailReleaseTextview = newsDetailReleaseTextview;
        this.newsDetailScrollView = newsDetailScrollView;
        this.newsDetailShareContainer = newsDetailShareContainer;
        this.newsDetailShareEmail = newsDetailShareEmail;
        this.newsDetailShareEmailIcon = newsDetailShareEmailIcon;
        this.newsDetailShareSelection = newsDetailShareSelection;
        this.newsDetailShareSelectionIcon = newsDetailShareSelectionIcon;
        this.newsDetailShareTwitter = newsDetailShareTwitter;
        this.newsDetailShareTwitterIcon = newsDetailShareTwitterIcon;
        this.newsDetailShareWhatsapp = newsDetailShareWhatsapp;
        this.newsDetailShareWhatsappIcon = newsDetailShareWhatsappIcon;
        this.newsDetailSourceTextview = newsDetailSourceTextview;
        this.newsDetailTitleTextview = newsDetailTitleTextview;
    }
}
