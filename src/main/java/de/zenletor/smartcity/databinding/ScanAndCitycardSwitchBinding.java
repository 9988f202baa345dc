/*
 * Holds the views of the scanner and city card screen and hands out the root through getRoot. The
 * constructor takes 22 views but fills 26 fields. The last four are second names for root,
 * scanNCitycardTablayout, scannerSurfaceView and scannerBlurOverlay, so each pair refers to the
 * same object and a change made through one name shows through the other. Like the other bindings,
 * its constructor only assigns; none of the @NonNull parameters is checked.
 */
package de.zenletor.smartcity.databinding;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import de.zenletor.smartcity.uielements.SwaTextview;
import de.zenletor.smartcity.uielements.citycard.CityCardQRView;

/**
 * Binding of fragment_scan_and_citycard_switch_view (ScannerFragment). constraintLayout, tabLayout,
 * surfaceView and scannerOverlay are the names TabSelectionListener reads for the root, the tab
 * layout, the camera preview and the blur overlay.
 */
public final class ScanAndCitycardSwitchBinding
{
    @NonNull
    public final ConstraintLayout root;

    /**
     * Parameters and fields run alphabetically from cityCardQrView to scannerSurfaceView, with
     * root first and the aliases outside that order.
     */
    @NonNull
    public final CityCardQRView cityCardQrView;

    @NonNull
    public final ConstraintLayout scanNCitycardButtonContainer;

    @NonNull
    public final TextView scanNCitycardHintText;

    @NonNull
    public final TabLayout scanNCitycardTablayout;

    @NonNull
    public final LinearLayout scannerAnimationContainer;

    @NonNull
    public final LinearLayout scannerBlurOverlay;

    @NonNull
    public final ImageView scannerCloseBtn;

    @NonNull
    public final ImageView scannerErrorIcon;

    @NonNull
    public final LinearLayout scannerErrorView;

    @NonNull
    public final LinearLayout scannerFailContainer;

    @NonNull
    public final ProgressBar scannerLoadingView;

    @NonNull
    public final SwaTextview scannerNoInternetLocationTitle;

    @NonNull
    public final LinearLayout scannerNoInternetView;

    @NonNull
    public final LinearLayout scannerProgramContainer;

    @NonNull
    public final LinearLayout scannerRedeemHintContainer;

    @NonNull
    public final SwaTextview scannerRedeemHintView;

    @NonNull
    public final ImageView scannerRedeemIcon;

    @NonNull
    public final SwaTextview scannerRedeemTitle;

    @NonNull
    public final ImageView scannerSuccessIcon;

    @NonNull
    public final LinearLayout scannerSuccessView;

    /**
     * A SurfaceView's drawing surface exists only once it is created and reported through its
     * SurfaceHolder callback, so code that draws the camera preview on it has to wait for that
     * callback.
     */
    @NonNull
    public final SurfaceView scannerSurfaceView;

    /**
     * Same ConstraintLayout as root, not another view; the constructor copies the root parameter
     * into both.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Same object as scanNCitycardTablayout.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Same object as scannerSurfaceView, so a SurfaceHolder callback added through one name
     * applies to both.
     */
    @NonNull
    public final SurfaceView surfaceView;

    /**
     * Same object as scannerBlurOverlay, so hiding it through this name also hides the view held
     * in scannerBlurOverlay.
     */
    @NonNull
    public final LinearLayout scannerOverlay;

    /**
     * The aliases take no parameter of their own, so the 22 arguments here cover every distinct
     * view.
     */
    public ScanAndCitycardSwitchBinding(@NonNull final ConstraintLayout root, @NonNull final CityCardQRView cityCardQrView, @NonNull final ConstraintLayout scanNCitycardButtonContainer, @NonNull final TextView scanNCitycardHintText, @NonNull final TabLayout scanNCitycardTablayout, @NonNull final LinearLayout scannerAnimationContainer, @NonNull final LinearLayout scannerBlurOverlay, @NonNull final ImageView scannerCloseBtn, @NonNull final ImageView scannerErrorIcon, @NonNull final LinearLayout scannerErrorView, @NonNull final LinearLayout scannerFailContainer, @NonNull final ProgressBar scannerLoadingView, @NonNull final SwaTextview scannerNoInternetLocationTitle, @NonNull final LinearLayout scannerNoInternetView, @NonNull final LinearLayout scannerProgramContainer, @NonNull final LinearLayout scannerRedeemHintContainer, @NonNull final SwaTextview scannerRedeemHintView, @NonNull final ImageView scannerRedeemIcon, @NonNull final SwaTextview scannerRedeemTitle, @NonNull final ImageView scannerSuccessIcon, @NonNull final LinearLayout scannerSuccessView, @NonNull final SurfaceView scannerSurfaceView) {
        this.root = root;
        this.cityCardQrView = cityCardQrView;
        this.scanNCitycardButtonContainer = scanNCitycardButtonContainer;
        this.scanNCitycardHintText = scanNCitycardHintText;
        this.scanNCitycardTablayout = scanNCitycardTablayout;
        this.scannerAnimationContainer = scannerAnimationContainer;
        this.scannerBlurOverlay = scannerBlurOverlay;
        this.scannerCloseBtn = scannerCloseBtn;
        this.scannerErrorIcon = scannerErrorIcon;
        this.scannerErrorView = scannerErrorView;
        this.scannerFailContainer = scannerFailContainer;
        this.scannerLoadingView = scannerLoadingView;
        this.scannerNoInternetLocationTitle = scannerNoInternetLocationTitle;
        this.scannerNoInternetView = scannerNoInternetView;
        this.scannerProgramContainer = scannerProgramContainer;
        this.scannerRedeemHintContainer = scannerRedeemHintContainer;
        this.scannerRedeemHintView = scannerRedeemHintView;
        this.scannerRedeemIcon = scannerRedeemIcon;
        this.scannerRedeemTitle = scannerRedeemTitle;
        this.scannerSuccessIcon = scannerSuccessIcon;
        this.scannerSuccessView = scannerSuccessView;
        this.scannerSurfaceView = scannerSurfaceView;
        // Each alias copies a parameter, not a field, so these four lines give the same references
        // wherever they stand in the constructor.
        this.constraintLayout = root;
        this.tabLayout = scanNCitycardTablayout;
        this.surfaceView = scannerSurfaceView;
        this.scannerOverlay = scannerBlurOverlay;
    }

    /**
     * Returns the object held in both root and constraintLayout.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
