/*
 * Groups the views of a list item so callers can reach the header, footer, thumbnail, progress
 * bar, icon and text views through final fields instead of looking them up. Two constructors fill
 * the same nine fields from two different view sets. One set comes with a CardView and a
 * ConstraintLayout, the other is rooted in a RelativeLayout. Code that reads the fields can rely
 * only on their declared types, not on which concrete widget sits behind them.
 */
package de.zenletor.smartcity.databinding;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.zenletor.smartcity.uielements.SwaTextview;

public final class CardListItemBinding
{
    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final SwaTextview subtitle1Text;

    /**
     * Typed TextView so that it accepts both the plain TextView from the first constructor and the
     * SwaTextview from the second.
     */
    @NonNull
    public final TextView titleSpec;

    @NonNull
    public final SwaTextview titleText;

    @NonNull
    public final ImageView subtitle2Icon;

    /**
     * Declared as ViewGroup because the first constructor stores a ConstraintLayout here and the
     * second stores a LinearLayout.
     */
    @NonNull
    public final ViewGroup subtitle2Text;

    /**
     * Card variant. Arguments are not in field order: the ConstraintLayout (fifth) becomes
     * subtitle2Text, the first SwaTextview becomes titleText and the last becomes subtitle1Text.
     */
    public CardListItemBinding(@NonNull final LinearLayout linearLayout, @NonNull final LinearLayout linearLayout1, @NonNull final CardView cardView, @NonNull final ProgressBar progressBar, @NonNull final ConstraintLayout constraintLayout, @NonNull final ImageView imageView, @NonNull final SwaTextview swaTextview, @NonNull final TextView textView, @NonNull final ImageView imageView1, @NonNull final SwaTextview swaTextview1) {
        this.headerLayout = linearLayout;
        this.footerLayout = linearLayout1;
        this.progressBar = progressBar;
        this.subtitle2Text = constraintLayout;
        this.thumbnail = imageView;
        this.titleText = swaTextview;
        this.titleSpec = textView;
        this.subtitle2Icon = imageView1;
        this.subtitle1Text = swaTextview1;
    }

    /**
     * RelativeLayout variant. The third LinearLayout becomes subtitle2Text, and the three
     * SwaTextviews go to titleText, subtitle1Text and titleSpec in that order.
     */
    public CardListItemBinding(@NonNull final RelativeLayout relativeLayout, @NonNull final LinearLayout linearLayout, @NonNull final ImageView imageView, @NonNull final ProgressBar progressBar, @NonNull final LinearLayout linearLayout1, @NonNull final ImageView imageView1, @NonNull final SwaTextview swaTextview, @NonNull final LinearLayout linearLayout2, @NonNull final SwaTextview swaTextview1, @NonNull final SwaTextview swaTextview2) {
        this.headerLayout = linearLayout;
        this.thumbnail = imageView;
        this.progressBar = progressBar;
        this.footerLayout = linearLayout1;
        this.subtitle2Icon = imageView1;
        this.titleText = swaTextview;
        this.subtitle2Text = linearLayout2;
        this.subtitle1Text = swaTextview1;
        this.titleSpec = swaTextview2;
    }
}
