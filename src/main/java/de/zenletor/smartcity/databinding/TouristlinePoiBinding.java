/*
 * Holds the ten views of one tourist line POI row as final, non-null fields, so code that fills
 * the row reaches each view directly; the constructor is the only place they are set.
 */
package de.zenletor.smartcity.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;

/**
 * Views of one tourist line POI row (viewholder_touristline_poi), in the order the holder passes them.
 */
public final class TouristlinePoiBinding
{
    @NonNull
    public final ConstraintLayout poiContainer;

    @NonNull
    public final LinearLayout switchToContainer;

    /** touristline_poi_item_distance: filled by the bus line thread of the row. */
    @NonNull
    public final SwaTextview buslineList;

    @NonNull
    public final SwaTextview number;

    /**
     * Its measured height follows its measured width by the drawable's aspect ratio, 9/16 while no
     * sized drawable is set, so a 320 px wide image is 180 px high.
     */
    @NonNull
    public final AspectRatioImageView image;

    @NonNull
    public final ProgressBar imageLoadingIndicator;

    /** touristline_poi_item_info */
    @NonNull
    public final SwaTextview buslineDescription;

    @NonNull
    public final SwaTextview switchToDescription;

    @NonNull
    public final SwaTextview switchToTitle;

    @NonNull
    public final SwaTextview title;

    /**
     * Stores each argument in the field of the same name without any check; six parameters share
     * the type SwaTextview, so swapped arguments still compile and only show up as text in the
     * wrong view.
     */
    public TouristlinePoiBinding(@NonNull final ConstraintLayout poiContainer, @NonNull final LinearLayout switchToContainer,
            @NonNull final SwaTextview buslineList, @NonNull final SwaTextview number, @NonNull final AspectRatioImageView image,
            @NonNull final ProgressBar imageLoadingIndicator, @NonNull final SwaTextview buslineDescription,
            @NonNull final SwaTextview switchToDescription, @NonNull final SwaTextview switchToTitle, @NonNull final SwaTextview title) {
        this.poiContainer = poiContainer;
        this.switchToContainer = switchToContainer;
        this.buslineList = buslineList;
        this.number = number;
        this.image = image;
        this.imageLoadingIndicator = imageLoadingIndicator;
        this.buslineDescription = buslineDescription;
        this.switchToDescription = switchToDescription;
        this.switchToTitle = switchToTitle;
        this.title = title;
    }
}
