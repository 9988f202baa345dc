/*
 * Collects the views of a framed row item into final fields: icons, loading bars, text views, a
 * frame layout and the linear layouts that hold them. A single constructor fills every field once.
 * Callers read the fields directly to bind data, and no field is reassigned after construction.
 */
package de.zenletor.smartcity.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.SwaTextview;

public final class FramedItemBinding
{
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final SwaTextview labelText;

    @NonNull
    public final LinearLayout valueLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final SwaTextview valueText;

    @NonNull
    public final SwaTextview detailText;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final ProgressBar secondaryBar;

    @NonNull
    public final ImageView secondaryIcon;

    /**
     * Arguments after the leading RelativeLayout map to fields strictly by position, so views of
     * the same type must come in the right order. The three SwaTextviews become labelText,
     * valueText and detailText. The two ProgressBars become loadingBar and secondaryBar. The three
     * ImageViews become iconImage, arrowIcon and secondaryIcon. Swapping two views of the same
     * type still compiles but binds the wrong view.
     */
    public FramedItemBinding(@NonNull final RelativeLayout relativeLayout, @NonNull final ImageView imageView, @NonNull final ProgressBar progressBar, @NonNull final LinearLayout linearLayout, @NonNull final ImageView imageView1, @NonNull final SwaTextview swaTextview, @NonNull final LinearLayout linearLayout1, @NonNull final FrameLayout frameLayout, @NonNull final SwaTextview swaTextview1, @NonNull final SwaTextview swaTextview2, @NonNull final LinearLayout linearLayout2, @NonNull final LinearLayout linearLayout3, @NonNull final ProgressBar progressBar1, @NonNull final ImageView imageView2) {
        this.iconImage = imageView;
        this.loadingBar = progressBar;
        this.rowLayout = linearLayout;
        this.arrowIcon = imageView1;
        this.labelText = swaTextview;
        this.valueLayout = linearLayout1;
        this.frameLayout = frameLayout;
        this.valueText = swaTextview1;
        this.detailText = swaTextview2;
        this.leftLayout = linearLayout2;
        this.rightLayout = linearLayout3;
        this.secondaryBar = progressBar1;
        this.secondaryIcon = imageView2;
    }
}
