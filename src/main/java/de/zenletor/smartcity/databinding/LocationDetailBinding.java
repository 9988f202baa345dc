/*
 * Holds the views of the location detail screen in forty final fields: text views, icons, the
 * linear layouts around them, one button, a list of opening periods, an image view pager and an
 * observable scroll view. A single constructor takes 41 views and assigns each field once. Field
 * names carry no reliable type information: commentaryText holds an ImageView and tertiaryLayout a
 * SwaTextview. Check the declared type before calling widget-specific methods.
 */
package de.zenletor.smartcity.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.components.locations.uielements.LocationDetailImageViewpager;
import de.zenletor.smartcity.components.locations.uielements.LocationOpenPeriodList;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.zenletor.smartcity.uielements.SwaTextview;

public final class LocationDetailBinding
{
    @NonNull
    public final SwaTextview primaryText;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout secondaryLayout;

    /**
     * The only field of type LocationOpenPeriodList. It comes from the 25th constructor argument.
     */
    @NonNull
    public final LocationOpenPeriodList openPeriodList;

    @NonNull
    public final SwaTextview firstRowLayout;

    @NonNull
    public final SwaTextview secondaryText;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Holds the LocationDetailImageViewpager from the 31st argument. It is the only field of that
     * type.
     */
    @NonNull
    public final LocationDetailImageViewpager bottomLayout;

    @NonNull
    public final LinearLayout quaternaryLayout;

    @NonNull
    public final ImageView primaryImage;

    @NonNull
    public final ImageView quaternaryImage;

    @NonNull
    public final ImageView secondaryImage;

    @NonNull
    public final LinearLayout quaternaryText;

    @NonNull
    public final SwaTextview primaryTitle;

    /**
     * Set from the second constructor argument, which is also a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView bottomImage;

    /**
     * Typed ImageView, like secondaryLabel, tertiaryTitle2 and quinaryImage2. Call text methods
     * only on fields whose declared type is a text view.
     */
    @NonNull
    public final ImageView commentaryText;

    @NonNull
    public final ImageView commentaryImage;

    @NonNull
    public final SwaTextview quaternaryTitle;

    @NonNull
    public final SwaTextview secondaryTitle;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final LinearLayout primaryLabel;

    @NonNull
    public final SwaTextview quinaryText;

    @NonNull
    public final LinearLayout quinaryImage;

    @NonNull
    public final ImageView secondaryLabel;

    @NonNull
    public final LinearLayout quaternaryLabel;

    @NonNull
    public final SwaTextview commentaryTitle;

    @NonNull
    public final ImageView tertiaryImage;

    /**
     * The only Button in this binding. It comes from the 17th argument.
     */
    @NonNull
    public final Button quaternaryTitle2;

    @NonNull
    public final SwaTextview tertiaryText;

    @NonNull
    public final LinearLayout primaryLayout;

    @NonNull
    public final SwaTextview tertiaryLayout;

    @NonNull
    public final SwaTextview tertiaryTitle;

    @NonNull
    public final ImageView fabImage;

    /**
     * The ObservableScrollView from the 33rd argument, and the only scroll container this binding
     * exposes.
     */
    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final ImageView tertiaryTitle2;

    @NonNull
    public final LinearLayout primaryText2;

    @NonNull
    public final ImageView quinaryImage2;

    @NonNull
    public final LinearLayout secondaryTitle2;

    @NonNull
    public final LinearLayout commentaryLayout2;

    /**
     * Arguments are matched to fields by position alone, and many share a type: eleven ImageViews,
     * eleven SwaTextviews and thirteen LinearLayouts. Swapping two views of the same type
     * therefore still compiles but binds the wrong view. For example, the SwaTextviews at
     * positions 7 to 10 go to quinaryText, tertiaryText, secondaryText and primaryText in that
     * order.
     */
    public LocationDetailBinding(@NonNull final RelativeLayout relativeLayout, @NonNull final RelativeLayout relativeLayout2, @NonNull final LinearLayout linearLayout, @NonNull final ImageView imageView, @NonNull final LinearLayout linearLayout2, @NonNull final LinearLayout linearLayout3, @NonNull final SwaTextview swaTextview, @NonNull final SwaTextview swaTextview2, @NonNull final SwaTextview swaTextview3, @NonNull final SwaTextview swaTextview4, @NonNull final LinearLayout linearLayout4, @NonNull final ImageView imageView2, @NonNull final LinearLayout linearLayout5, @NonNull final ImageView imageView3, @NonNull final LinearLayout linearLayout6, @NonNull final ImageView imageView4, @NonNull final Button button, @NonNull final SwaTextview swaTextview5, @NonNull final LinearLayout linearLayout7, @NonNull final SwaTextview swaTextview6, @NonNull final LinearLayout linearLayout8, @NonNull final ImageView imageView5, @NonNull final ImageView imageView6, @NonNull final SwaTextview swaTextview7, @NonNull final LocationOpenPeriodList locationOpenPeriodList, @NonNull final LinearLayout linearLayout9, @NonNull final ImageView imageView7, @NonNull final SwaTextview swaTextview8, @NonNull final SwaTextview swaTextview9, @NonNull final SwaTextview swaTextview10, @NonNull final LocationDetailImageViewpager locationDetailImageViewpager, @NonNull final SwaTextview swaTextview11, @NonNull final ObservableScrollView observableScrollView, @NonNull final ImageView imageView8, @NonNull final LinearLayout linearLayout10, @NonNull final ImageView imageView9, @NonNull final LinearLayout linearLayout11, @NonNull final ImageView imageView10, @NonNull final LinearLayout linearLayout12, @NonNull final LinearLayout linearLayout13, @NonNull final ImageView imageView11) {
        this.rootLayout = relativeLayout2;
        this.headerLayout = linearLayout;
        this.primaryImage = imageView;
        this.detailsLayout = linearLayout2;
        this.secondaryLayout = linearLayout3;
        this.quinaryText = swaTextview;
        this.tertiaryText = swaTextview2;
        this.secondaryText = swaTextview3;
        this.primaryText = swaTextview4;
        this.primaryLayout = linearLayout4;
        this.secondaryImage = imageView2;
        this.quaternaryLayout = linearLayout5;
        this.quaternaryImage = imageView3;
        this.quinaryImage = linearLayout6;
        this.bottomImage = imageView4;
        this.quaternaryTitle2 = button;
        this.tertiaryTitle = swaTextview5;
        this.quaternaryText = linearLayout7;
        this.secondaryTitle = swaTextview6;
        this.primaryLabel = linearLayout8;
        this.commentaryText = imageView5;
        this.secondaryLabel = imageView6;
        this.quaternaryTitle = swaTextview7;
        this.openPeriodList = locationOpenPeriodList;
        this.quaternaryLabel = linearLayout9;
        this.tertiaryImage = imageView7;
        this.commentaryTitle = swaTextview8;
        this.tertiaryLayout = swaTextview9;
        this.firstRowLayout = swaTextview10;
        this.bottomLayout = locationDetailImageViewpager;
        this.primaryTitle = swaTextview11;
        this.scrollView = observableScrollView;
        this.fabImage = imageView8;
        this.footerLayout = linearLayout10;
        this.tertiaryTitle2 = imageView9;
        this.primaryText2 = linearLayout11;
        this.quinaryImage2 = imageView10;
        this.secondaryTitle2 = linearLayout12;
        this.commentaryLayout2 = linearLayout13;
        this.commentaryImage = imageView11;
    }
}
