/*
 * Gives one set of twelve final fields to three different item layouts. The first has five item
 * containers with images, the second has text views and a progress bar, and the third is rooted in
 * a RelativeLayout with an aspect-ratio image. Only image, topLayout and bottomLayout have a
 * concrete type. The other nine are plain View, so each constructor can store whatever widget it
 * has in that slot. Before casting one of those View fields, a caller must know which constructor
 * built the instance.
 */
package de.zenletor.smartcity.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;

public final class ImageListBinding
{
    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * Plain View, like the other item and image slots, because its widget class differs between
     * constructors: a LinearLayout, a SwaTextview or a RelativeLayout.
     */
    @NonNull
    public final View firstItem;

    @NonNull
    public final View fourthItem;

    @NonNull
    public final View firstImage;

    @NonNull
    public final View secondItem;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final View thirdItem;

    @NonNull
    public final View secondImage;

    @NonNull
    public final View fifthItem;

    @NonNull
    public final View fourthImage;

    @NonNull
    public final View thirdImage;

    /**
     * Five item containers. Each of firstItem to fourthItem is followed in the argument list by
     * its own ImageView, and fifthItem has no image after it.
     */
    public ImageListBinding(@NonNull final LinearLayout linearLayout, @NonNull final LinearLayout linearLayout1, @NonNull final ImageView imageView, @NonNull final LinearLayout linearLayout2, @NonNull final ImageView imageView1, @NonNull final LinearLayout linearLayout3, @NonNull final ImageView imageView2, @NonNull final LinearLayout linearLayout4, @NonNull final ImageView imageView3, @NonNull final LinearLayout linearLayout5, @NonNull final ImageView imageView4, @NonNull final LinearLayout linearLayout6) {
        this.topLayout = linearLayout;
        this.bottomLayout = linearLayout1;
        this.image = imageView;
        this.firstItem = linearLayout2;
        this.firstImage = imageView1;
        this.secondItem = linearLayout3;
        this.secondImage = imageView2;
        this.thirdItem = linearLayout4;
        this.thirdImage = imageView3;
        this.fourthItem = linearLayout5;
        this.fourthImage = imageView4;
        this.fifthItem = linearLayout6;
    }

    /**
     * Text-based variant. Here the View slots hold SwaTextviews, ImageViews and a ProgressBar:
     * thirdItem receives the ProgressBar, while thirdImage and fourthImage receive SwaTextviews.
     * Casting those two fields to ImageView would therefore throw ClassCastException.
     */
    public ImageListBinding(@NonNull final LinearLayout linearLayout, @NonNull final SwaTextview swaTextview, @NonNull final SwaTextview swaTextview1, @NonNull final ImageView imageView, @NonNull final ProgressBar progressBar, @NonNull final ImageView imageView1, @NonNull final LinearLayout linearLayout1, @NonNull final ImageView imageView2, @NonNull final SwaTextview swaTextview2, @NonNull final SwaTextview swaTextview3, @NonNull final SwaTextview swaTextview4, @NonNull final SwaTextview swaTextview5) {
        this.topLayout = linearLayout;
        this.firstItem = swaTextview;
        this.secondItem = swaTextview1;
        this.image = imageView;
        this.thirdItem = progressBar;
        this.firstImage = imageView1;
        this.bottomLayout = linearLayout1;
        this.secondImage = imageView2;
        this.fourthItem = swaTextview2;
        this.fifthItem = swaTextview3;
        this.thirdImage = swaTextview4;
        this.fourthImage = swaTextview5;
    }

    /**
     * RelativeLayout-rooted variant. The RelativeLayout itself goes into firstItem and the
     * AspectRatioImageView into fifthItem. firstImage and fourthImage hold the two ProgressBars,
     * and image takes the final ImageView.
     */
    public ImageListBinding(@NonNull final RelativeLayout relativeLayout, @NonNull final LinearLayout linearLayout, @NonNull final FrameLayout frameLayout, @NonNull final SwaTextview swaTextview, @NonNull final SwaTextview swaTextview1, @NonNull final AspectRatioImageView aspectRatioImageView, @NonNull final ProgressBar progressBar, @NonNull final SwaTextview swaTextview2, @NonNull final SwaTextview swaTextview3, @NonNull final LinearLayout linearLayout1, @NonNull final ProgressBar progressBar1, @NonNull final ImageView imageView) {
        this.firstItem = relativeLayout;
        this.topLayout = linearLayout;
        this.secondItem = frameLayout;
        this.thirdItem = swaTextview;
        this.fourthItem = swaTextview1;
        this.fifthItem = aspectRatioImageView;
        this.firstImage = progressBar;
        this.secondImage = swaTextview2;
        this.thirdImage = swaTextview3;
        this.bottomLayout = linearLayout1;
        this.fourthImage = progressBar1;
        this.image = imageView;
    }
}
