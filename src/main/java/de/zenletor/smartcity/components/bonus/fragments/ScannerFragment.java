/*
 * Shows a screen that switches between a live camera barcode scanner and a city card QR view, and
 * displays the outcome of scan and voucher-redeem requests. onCreateView binds every required
 * child view into one binding object, then either handles a QR string passed in the arguments at
 * once or builds a barcode detector wired to the camera surface. Results arrive through the
 * @Subscribe handlers, which update the shared program field and call showState. showState makes
 * most of the visibility changes and moves the camera surface's bottom constraint. The fragment
 * registers itself in onResume and unregisters in onPause, where it also stops the camera and
 * cancels the city card refresh work.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.ottoevents.BonusEvent;
import de.zenletor.smartcity.components.bonus.ottoevents.RedeemVoucherEvent;
import de.zenletor.smartcity.components.bonus.ottoevents.ScanEvent;
import de.zenletor.smartcity.components.bonus.ottoevents.SendScansEvent;
import de.zenletor.smartcity.components.bonus.request.SendScanRequest;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.zenletor.smartcity.components.bonus.uielements.ScanFailView;
import de.zenletor.smartcity.components.bonus.uielements.ScanNoInternetView;
import de.zenletor.smartcity.components.bonus.uielements.StarAnimationView;
import de.zenletor.smartcity.components.bonus.uielements.VoucherView;
import de.zenletor.smartcity.databinding.ScanAndCitycardSwitchBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.BottomNavigationBar;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.zenletor.smartcity.uielements.citycard.CityCardQRView;
import de.swacity.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * This fragment shows the Qr scanner.
 */
public class ScannerFragment extends Fragment {

    /**
     * Holds 0, the same value as SHOW_APP_STATE_SCAN and the scan mode that newInstance stores.
     */
    public static final int defaultMode = 0;
    /**
     * State codes passed to showState. SCAN and REQUEST_CPERMISSION are both 0, so
     * showState(SHOW_APP_STATE_REQUEST_CPERMISSION) runs the scan branch. States with no switch
     * case, such as 7, change nothing except the surface click listener.
     */
    public static final int SHOW_APP_STATE_SCAN = 0;
    public static final int SHOW_APP_STATE_ERROR = -1;
    //First screen, when the scanner is created.
    public static final int SHOW_APP_STATE_REQUEST_CPERMISSION = 0;
    public static final int SHOW_APP_STATE_PENDING = 1;
    public static final int SHOW_APP_STATE_REQUEST_TIMEOUT = 2;
    public static final int SHOW_APP_STATE_NO_INTERNET = 3;
    public static final int SHOW_APP_STATE_VOUCHER_REQUEST_RESULT = 4;
    public static final int SHOW_APP_STATE_VOUCHER_ACCEPTED = 5;
    public static final int SHOW_APP_STATE_QR_INVALID = 6;
    /**
     * Bundle keys read in onCreate. newInstance fills all of them except ARG_VOUCHER_QR_CODE.
     */
    private static final String ARG_SCAN_MODE = "key";
    private static final String ARG_PROGRAM = "program";
    private static final String ARG_FROM_QR = "qr";
    private static final String ARG_VOUCHER_QR_CODE = "external_qr_code";
    /**
     * Set from SwaApp.instance in onCreateView before showState or setupDetector run, because both
     * read it.
     */
    public SwaApp app;
    /**
     * 0 shows the plain scan hint in the scan state. Any other value shows the redeem hint styled
     * with the program. A value of 1 also makes a successful scan result jump straight to the
     * accepted state.
     */
    public int scanMode;
    public CameraSource cameraSource;
    public BarcodeDetector barcodeDetector;
    /**
     * Cleared by the QR_INVALID state. onCreateView checks it before opening the scan tab.
     */
    public boolean scanning = true;
    public boolean fromQr = false;
    /**
     * Reset to false each time the scan state is shown.
     */
    public boolean pending = false;
    /**
     * Set to true by fadeIn and reset to false at the start of every showState call.
     */
    public boolean animating = false;
    /**
     * Replaced by each successful scan result event. In the redeem handler its unredeemed voucher
     * count is decremented and saved.
     */
    public Program program;
    /**
     * Compared against each voucher's uuid on a successful redeem, then set to "" after the first
     * match.
     */
    public String voucherUuid;
    /**
     * When non-null at view creation, the code is handled directly and no barcode detector is
     * built.
     */
    public String externalQrCode = null;
    /**
     * Created in onCreateView. Every other method dereferences it without a null check, so they
     * must only run after the view exists.
     */
    public ScanAndCitycardSwitchBinding binding;
    public Scan scan;
    /**
     * code and partner are filled by handleQrCode from the query parameters of the scanned URL.
     * partner is later shown in the no-internet view.
     */
    public String code;
    public String partner;
    /**
     * Guard for sendScanRequest, which sets it to true after the first send.
     */
    public boolean scanRequested = false;

    /**
     * The framework recreates fragments through a public no-argument constructor, so setup data
     * travels in the arguments Bundle instead.
     */
    public ScannerFragment() {
        // required empty constructor
    }

    /**
     * Posts work to the main activity's UI thread. The runnable is given the error code, the
     * fragment and the message, so callers on background threads can hand results back.
     */
    public static void runOnUi(ScannerFragment mExcludedClass, String message, int errorCode) {
        mExcludedClass.app.mainActivity.runOnUiThread(new android.support.v4.os.d(errorCode, 6, mExcludedClass, message));
    }

    /**
     * Sends at most once per fragment instance. Once scanRequested is true, later calls do
     * nothing. The request carries the fragment's scan both as its single scan and as a
     * one-element list. The list stays empty when scan is null, and the request is marked as not
     * offline.
     */
    public static void sendScanRequest(ScannerFragment mExcludedClass) {
        if (!mExcludedClass.scanRequested) {
            SendScanRequest req = new SendScanRequest();
            Scan scan = mExcludedClass.scan;
            req.scan = scan;
            req.scans = new ArrayList<>();
            if (scan != null) {
                req.scans.add(scan);
            }
            req.offline = false;
            req.sendScans();
            mExcludedClass.scanRequested = true;
        }
    }


    /**
     * Returns null when the parameter is absent or the URL cannot be decoded. The failure is only
     * printed, so callers must handle null.
     */
    public static String getQueryParam(String url, String param) {
        String value = null;
        try {
            // The whole URL is decoded before it is parsed, so encoded separators become real
            // ones. For example, "x?code=a%26b" decodes to "x?code=a&b" and "code" yields "a". A
            // malformed % sequence makes URLDecoder throw IllegalArgumentException, which is
            // caught here.
            String decodedUrl = URLDecoder.decode(url, "utf-8");
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(decodedUrl);
            value = sanitizer.getValue(param);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A freshly constructed fragment has no arguments, so this branch always runs. It stores
     * fromQr true, scan mode 0 and a null program. Traced through onCreateView, fromQr true
     * selects the QR_INVALID state, which opens the city card tab and clears scanning.
     */
    public static ScannerFragment newInstance() {
        ScannerFragment fragment = new ScannerFragment();
        if (fragment.getArguments() == null) {
            Bundle args = new Bundle();
            args.putBoolean(ARG_FROM_QR, true);
            args.putInt(ARG_SCAN_MODE, 0);
            args.putSerializable(ARG_PROGRAM, null);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments absent leaves the field defaults in place: mode 0, no program, no external
        // code, fromQr false. A missing ARG_VOUCHER_QR_CODE reads as null.
        if (getArguments() != null) {
            scanMode = getArguments().getInt(ARG_SCAN_MODE);
            program = (Program) getArguments().getSerializable(ARG_PROGRAM);
            externalQrCode = getArguments().getString(ARG_VOUCHER_QR_CODE);
            fromQr = getArguments().getBoolean(ARG_FROM_QR);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_scan_and_citycard_switch_view, container, false);

        /* Bind all required views, remembering the id of the first missing one. */
        int missingId = R.id.city_card_qr_view;
        // The labeled block lets any failed lookup jump straight to the throw below. missingId is
        // always updated before each lookup, so it names the first view that was not found.
        bind:
        {
            CityCardQRView cityCardQrView = (CityCardQRView) LunamasUtils.findChildViewById(root, missingId);
            if (cityCardQrView == null) break bind;
            missingId = R.id.scan_n_citycard_button_container;
            ConstraintLayout buttonContainer = (ConstraintLayout) LunamasUtils.findChildViewById(root, missingId);
            if (buttonContainer == null) break bind;
            missingId = R.id.scan_n_citycard_button_guideline;
            // The guideline is only checked for presence. It is not passed to the binding, and
            // applyButtonLayout later reaches it by id.
            if ((Guideline) LunamasUtils.findChildViewById(root, missingId) == null) break bind;
            // The inflated root itself must be a ConstraintLayout, since applyButtonLayout and the
            // constraint sets clone it.
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            missingId = R.id.scan_n_citycard_hint_text;
            TextView hintText = (TextView) LunamasUtils.findChildViewById(root, missingId);
            if (hintText == null) break bind;
            missingId = R.id.scanNCitycardTablayout;
            TabLayout tabLayout = (TabLayout) LunamasUtils.findChildViewById(root, missingId);
            if (tabLayout == null) break bind;
            missingId = R.id.scanner_animation_container;
            LinearLayout animationContainer = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (animationContainer == null) break bind;
            missingId = R.id.scanner_blur_overlay;
            LinearLayout blurOverlay = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (blurOverlay == null) break bind;
            missingId = R.id.scanner_close_btn;
            ImageView closeBtn = (ImageView) LunamasUtils.findChildViewById(root, missingId);
            if (closeBtn == null) break bind;
            missingId = R.id.scanner_error_icon;
            ImageView errorIcon = (ImageView) LunamasUtils.findChildViewById(root, missingId);
            if (errorIcon == null) break bind;
            missingId = R.id.scanner_error_view;
            LinearLayout errorView = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (errorView == null) break bind;
            missingId = R.id.scanner_fail_container;
            LinearLayout failContainer = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (failContainer == null) break bind;
            missingId = R.id.scanner_loading_view;
            ProgressBar loadingView = (ProgressBar) LunamasUtils.findChildViewById(root, missingId);
            if (loadingView == null) break bind;
            missingId = R.id.scanner_no_internet_location_title;
            SwaTextview noInternetLocationTitle = (SwaTextview) LunamasUtils.findChildViewById(root, missingId);
            if (noInternetLocationTitle == null) break bind;
            missingId = R.id.scanner_no_internet_view;
            LinearLayout noInternetView = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (noInternetView == null) break bind;
            missingId = R.id.scanner_program_container;
            LinearLayout programContainer = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (programContainer == null) break bind;
            missingId = R.id.scanner_redeem_hint_container;
            LinearLayout redeemHintContainer = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (redeemHintContainer == null) break bind;
            missingId = R.id.scanner_redeem_hint_view;
            SwaTextview redeemHintView = (SwaTextview) LunamasUtils.findChildViewById(root, missingId);
            if (redeemHintView == null) break bind;
            missingId = R.id.scanner_redeem_icon;
            ImageView redeemIcon = (ImageView) LunamasUtils.findChildViewById(root, missingId);
            if (redeemIcon == null) break bind;
            missingId = R.id.scanner_redeem_title;
            SwaTextview redeemTitle = (SwaTextview) LunamasUtils.findChildViewById(root, missingId);
            if (redeemTitle == null) break bind;
            missingId = R.id.scanner_success_icon;
            ImageView successIcon = (ImageView) LunamasUtils.findChildViewById(root, missingId);
            if (successIcon == null) break bind;
            missingId = R.id.scanner_success_view;
            LinearLayout successView = (LinearLayout) LunamasUtils.findChildViewById(root, missingId);
            if (successView == null) break bind;
            missingId = R.id.scanner_surface_view;
            SurfaceView surfaceView = (SurfaceView) LunamasUtils.findChildViewById(root, missingId);
            if (surfaceView == null) break bind;

            binding = new ScanAndCitycardSwitchBinding(rootLayout, cityCardQrView, buttonContainer, hintText,
                    tabLayout, animationContainer, blurOverlay, closeBtn, errorIcon, errorView, failContainer,
                    loadingView, noInternetLocationTitle, noInternetView, programContainer, redeemHintContainer,
                    redeemHintView, redeemIcon, redeemTitle, successIcon, successView, surfaceView);

            // Must be assigned before showState and setupDetector below, which read app.
            app = SwaApp.instance;

            setRetainInstance(false);
            // The event carries the scanner toolbar title string.
            com.bumptech.glide.e.post(new DateSelectedEvent(getString(R.string.toolbar_title_scanner)));

            com.bumptech.glide.f.hideFab();

            // Binding is already set here, which showState needs. During onCreateView getView()
            // still returns null, so any constraint change inside showState that goes through
            // getView() is skipped on this first call. applyButtonLayout uses the binding root
            // instead and does apply.
            showState(fromQr ? SHOW_APP_STATE_QR_INVALID : SHOW_APP_STATE_REQUEST_CPERMISSION);

            // An external code is handled at once and then cleared, so a later view recreation
            // does not handle it again. On this path setupDetector does not run and
            // barcodeDetector stays null, which also skips the tab selection below.
            if (externalQrCode != null) {
                handleQrCode(externalQrCode);
                externalQrCode = null;
            } else  {
                setupDetector();
            }

            TabLayout scanTabLayout = binding.scanNCitycardTablayout;
            // The listener is given this fragment so tab changes can drive the scanner and city
            // card views.
            TabSelectionListener tabSelectionListener = new TabSelectionListener(this);
            scanTabLayout.addOnTabSelectedListener(tabSelectionListener);
            // The camera scanner opens on the scan tab through the tab's camera permission check.
            if (scanning && barcodeDetector != null) {
                tabSelectionListener.onTabSelected(scanTabLayout.getTabAt(0));
            }


            // Only reached when every lookup above succeeded. The view returned here becomes
            // getView() afterwards.
            return binding.getRoot();
        }
        // Example: if the layout lacks the hint text view, missingId still holds
        // scan_n_citycard_hint_text and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onPause() {

        super.onPause();
        // The camera source is only built when the surface or a retry starts it, so it can still
        // be null here.
        if (cameraSource != null) {
            cameraSource.stop();
        }

        // Pairs with the register call in onResume, so the @Subscribe handlers only receive events
        // while the fragment is resumed.
        com.bumptech.glide.e.unregister(this);

        LunamasUtils.cleanUp();

        com.bumptech.glide.f.showBottomBar();
        com.bumptech.glide.f.showFab();

        // Stops the city card view's pending refresh callbacks and cancels its running AsyncTask,
        // if one exists, so no refresh runs while the fragment is paused.
        CityCardQRView cityCardQrView = binding.cityCardQrView;
        cityCardQrView.handler.removeCallbacks(cityCardQrView.refreshTask);
        AsyncTask refreshTask = cityCardQrView.utils;
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        // Hides the header container and zeroes the content container's margins while the scanner
        // is in front.
        super.onResume();
        ((BottomNavigationBar) SwaApp.instance.mainActivity.binding.headerContainer).setVisibility(View.GONE);
        ((CoordinatorLayout.LayoutParams) ((FrameLayout) SwaApp.instance.mainActivity.findViewById(R.id.container)).getLayoutParams())
                .setMargins(0, 0, 0, 0);
        com.bumptech.glide.f.hideFab();
        // Registration happens after the view setup above, so events delivered from here on find
        // the binding ready.
        com.bumptech.glide.e.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The detector is null when an external QR code skipped setupDetector.
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
    }

    /**
     * Pins the button guideline 0 px from the layout's start. In ConstraintSet, -1 marks guideEnd
     * and guidePercent as unset, so guideBegin is the one that applies. It then hides the scan
     * hint and camera surface and shows the city card QR view. It works on the binding root, so it
     * also takes effect during onCreateView.
     */
    public final void applyButtonLayout() {
        ConstraintLayout constraintLayout = binding.getRoot();

            /* Apply the constrain layout changes. * */
        if (constraintLayout != null) {
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.getConstraint(R.id.scan_n_citycard_button_guideline).layout.guideBegin = 0;
            constraintSet.getConstraint(R.id.scan_n_citycard_button_guideline).layout.guideEnd = -1;
            constraintSet.getConstraint(R.id.scan_n_citycard_button_guideline).layout.guidePercent = -1.0F;
            constraintSet.applyTo(constraintLayout);

            binding.scanNCitycardHintText.setVisibility(View.GONE);
            binding.scannerSurfaceView.setVisibility(View.GONE);

            binding.cityCardQrView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onRedeemVoucherFinnish(RedeemVoucherEvent event) {
        // On success, a null program leaves the screen unchanged.
        if (event.success) {
            if (program != null) {
                // Decrements the stored count of unredeemed vouchers, then stamps the first
                // voucher whose uuid matches voucherUuid with the current time in milliseconds.
                // Clearing voucherUuid afterwards stops a repeated event from stamping it again.
                program.setCountNotRedeemedVouchers(program.getCountNotRedeemedVouchers() - 1);
                program.save();
                for (Voucher voucher : program.getVoucherList()) {
                    if (voucher.getUuid().equals(voucherUuid)) {
                        voucher.setRedeemedAt(System.currentTimeMillis());
                        voucher.save();
                        voucherUuid = "";
                        break;
                    }
                }
                // The voucher view is appended to the program container without first removing
                // existing children.
                VoucherView voucherView = new VoucherView(app);
                voucherView.showProgramState(3, program);
                binding.scannerProgramContainer.addView(voucherView);
                showState(SHOW_APP_STATE_VOUCHER_ACCEPTED);
            }
        } else {
            // When e.isOnline(app) is false the no-internet state is shown. Otherwise the fail view is
            // rebuilt with the current program, scan mode and error code.
            if (!com.bumptech.glide.e.isOnline(app)) {
                showState(SHOW_APP_STATE_NO_INTERNET);
            } else {
                showState(SHOW_APP_STATE_ERROR);
                binding.scannerFailContainer.removeAllViews();
                ScanFailView view = new ScanFailView(app);
                view.bind(program, scanMode, event.errorCode);
                binding.scannerFailContainer.addView(view);
            }
        }
    }

    @Subscribe
    public void onScanRequestFinnish(SendScansEvent event) {
        // A successful event replaces the shared program, even with null, and the container is
        // cleared before the new voucher view is added.
        if (event.success) {
            program = event.program;
            binding.scannerProgramContainer.removeAllViews();
            if (program != null) {
                VoucherView voucherView = new VoucherView(app);
                voucherView.showProgramState(1, program);
                binding.scannerProgramContainer.addView(voucherView);
                // Example: with 5 required scans, 10 scans gives 10 % 5 == 0 and the accepted
                // state, while 7 gives 2 and the request-result state. In scan mode 1 the result
                // always goes to the accepted state.
                if (program.getCountScans() % program.getRequiredScans() == 0 || scanMode == 1) {
                    showState(SHOW_APP_STATE_VOUCHER_ACCEPTED);
                } else {
                    showState(SHOW_APP_STATE_VOUCHER_REQUEST_RESULT);
                }
            } else {
                // A success event without a program is treated like a failure, and the fail view
                // is bound with the null program.
                showState(SHOW_APP_STATE_ERROR);
                binding.scannerFailContainer.removeAllViews();
                ScanFailView view = new ScanFailView(app);
                view.bind(program, scanMode, event.errorCode);
                binding.scannerFailContainer.addView(view);
            }
        } else {
            // Same branching as the failed redeem case: no-internet state when offline, otherwise
            // a freshly rebuilt fail view.
            if (!com.bumptech.glide.e.isOnline(app)) {
                showState(SHOW_APP_STATE_NO_INTERNET);
            } else {
                showState(SHOW_APP_STATE_ERROR);
                binding.scannerFailContainer.removeAllViews();
                ScanFailView view = new ScanFailView(app);
                view.bind(program, scanMode, event.errorCode);
                binding.scannerFailContainer.addView(view);
            }
        }
    }

    @Subscribe
    public void onScanVoucherCancel(ScanEvent event) {
        if (cameraSource != null)
            cameraSource.stop();
        if (barcodeDetector != null)
            barcodeDetector.release();

        app.mainActivity.onBackPressed();
    }

    @Subscribe
    public void onScanVoucherRetry(BonusEvent event) {
        // The scan state is shown first so the surface is visible again before the camera restarts
        // on it.
        showState(SHOW_APP_STATE_SCAN);
        try {
            CameraSource.Builder cameraSourceBuilder = new CameraSource.Builder(app, barcodeDetector);

            cameraSourceBuilder.setAutoFocusEnabled(true);

            // Passes the surface frame's height as the requested preview width and its width as
            // the requested height.
            cameraSourceBuilder.setRequestedPreviewSize(binding.scannerSurfaceView.getHolder().getSurfaceFrame().height(), binding.scannerSurfaceView.getHolder().getSurfaceFrame().width());

            cameraSource = cameraSourceBuilder.build();
            cameraSource.start(binding.scannerSurfaceView.getHolder());
        } catch (IOException | SecurityException ie) {
            Log.e("ScannerFragment", "surfaceCreated: " + ie.getMessage());
        }
    }

    /**
     * Marks an animation as running, makes the view visible and fades it from fully transparent to
     * opaque over 1000 ms, once. The listener is given the view, the icon and the success flag for
     * the animation's callbacks.
     */
    public final void fadeIn(LinearLayout view, ImageView imageView, boolean success) {
        {
            animating = true;
            view.setVisibility(View.VISIBLE);

            //Alpha animation over 1000ms
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(1000);
            fadeIn.setRepeatCount(0);
            fadeIn.setAnimationListener(new FadeInAnimationListener(this, view, imageView, success));
            view.startAnimation(fadeIn);

        }
    }

    public final void showState(int mode) {
        // Resets the animation flag first, so any fade started earlier no longer counts as current
        // once a new state is shown.
        animating = false;
        switch (mode) {
            case SHOW_APP_STATE_ERROR:
                binding.scannerProgramContainer.setVisibility(View.GONE);
                binding.scannerRedeemHintContainer.setVisibility(View.GONE);

                binding.scannerAnimationContainer.setVisibility(View.GONE);
                binding.scannerNoInternetView.setVisibility(View.GONE);

                binding.scanNCitycardHintText.setVisibility(View.GONE);
                binding.scanNCitycardButtonContainer.setVisibility(View.GONE);
                binding.scannerCloseBtn.setVisibility(View.GONE);
                binding.scannerLoadingView.setVisibility(View.GONE);
                binding.scannerSuccessView.setVisibility(View.GONE);

                binding.scannerBlurOverlay.setVisibility(View.VISIBLE);
                binding.scannerFailContainer.setVisibility(View.VISIBLE);

                // Pins the camera surface's bottom to the parent so the blurred overlay covers the
                // full height.
                setBottomConstraint();


                fadeIn(binding.scannerErrorView, binding.scannerErrorIcon, false);

                break;
            case SHOW_APP_STATE_SCAN:
                // The scan state hides every result, error and overlay view and brings back the
                // close button and the tab buttons.
                binding.scannerBlurOverlay.setVisibility(View.GONE);
                binding.scannerProgramContainer.setVisibility(View.GONE);
                binding.scannerRedeemHintContainer.setVisibility(View.GONE);
                binding.scannerAnimationContainer.setVisibility(View.GONE);
                binding.scannerNoInternetView.setVisibility(View.GONE);
                binding.scannerSuccessView.setVisibility(View.GONE);
                binding.scannerErrorView.setVisibility(View.GONE);
                binding.scannerFailContainer.setVisibility(View.GONE);
                binding.scannerLoadingView.setVisibility(View.GONE);


                binding.scannerCloseBtn.setVisibility(View.VISIBLE);
                binding.scanNCitycardButtonContainer.setVisibility(View.VISIBLE);


                ConstraintLayout constraintLayout = (ConstraintLayout) getView();

                /* Apply the constrain layout changes. * */
                if (constraintLayout != null) {
                    androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet.clone(constraintLayout);
                    // Constant 3 is ConstraintSet.TOP, so the surface ends where the button
                    // container begins. setBottomConstraint undoes this for the other states.
                    constraintSet.connect(binding.scannerSurfaceView.getId(), androidx.constraintlayout.widget.ConstraintSet.BOTTOM, binding.scanNCitycardButtonContainer.getId(), 3);
                    constraintSet.applyTo(constraintLayout);
                }

                if (scanMode == 0) {
                    binding.scannerRedeemHintContainer.setVisibility(View.GONE);
                    binding.scanNCitycardHintText.setVisibility(View.VISIBLE);

                    // mutate() gives this ImageView its own drawable state, so the color filter
                    // does not spread to other users of the same drawable resource.
                    binding.scannerCloseBtn.getDrawable().mutate();
                    binding.scannerCloseBtn.getDrawable().setColorFilter(ContextCompat.getColor(app, R.color.swa_color_primary), PorterDuff.Mode.MULTIPLY);
                } else {
                    binding.scanNCitycardHintText.setVisibility(View.GONE);

                    binding.scannerRedeemHintContainer.setVisibility(View.VISIBLE);

                    // Falls back to the primary color when the program color has no text.
                    // Integer.toHexString of an ARGB int gives eight hex digits, such as
                    // "ff2196f3", which Color.parseColor reads as #AARRGGBB.
                    String color = program.getColor();

                    if (!com.bumptech.glide.e.hasText(color)) {
                        color = "#" + Integer.toHexString(ContextCompat.getColor(app, R.color.swa_color_primary));
                    }

                    binding.scannerCloseBtn.getDrawable().mutate();
                    binding.scannerCloseBtn.getDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);

                    binding.scannerRedeemHintContainer.setBackgroundColor(Color.parseColor(color));

                    // Loads the program icon without animation, center-cropped, and fills in the
                    // place name and title of the redeem hint.
                    if (program != null) {
                        String url = program.getIcon();
                        com.bumptech.glide.Glide.with(app).load(url).apply(new com.bumptech.glide.request.RequestOptions().dontAnimate().centerCrop()).into(binding.scannerRedeemIcon);
                        binding.scannerRedeemTitle.setText(program.getPlaceName());
                        binding.scannerRedeemHintView.setText(program.getTitle());
                    }
                }

                pending = false;
                break;
            // The pending state shows the success view over the overlay and fades it in with the
            // success icon.
            case SHOW_APP_STATE_PENDING:
                setBottomConstraint();
                binding.scannerProgramContainer.setVisibility(View.GONE);
                binding.scannerRedeemHintContainer.setVisibility(View.GONE);

                binding.scannerAnimationContainer.setVisibility(View.GONE);
                binding.scannerNoInternetView.setVisibility(View.GONE);

                binding.scanNCitycardHintText.setVisibility(View.GONE);
                binding.scanNCitycardButtonContainer.setVisibility(View.GONE);
                binding.scannerCloseBtn.setVisibility(View.GONE);
                binding.scannerLoadingView.setVisibility(View.GONE);

                binding.scannerErrorView.setVisibility(View.GONE);
                binding.scannerFailContainer.setVisibility(View.GONE);


                binding.scannerBlurOverlay.setVisibility(View.VISIBLE);
                binding.scannerSuccessView.setVisibility(View.VISIBLE);


                fadeIn(binding.scannerSuccessView, binding.scannerSuccessIcon, true);

                break;
            // The timeout state shows the success view together with the loading spinner, without
            // a fade.
            case SHOW_APP_STATE_REQUEST_TIMEOUT:
                setBottomConstraint();
                binding.scannerProgramContainer.setVisibility(View.GONE);
                binding.scannerRedeemHintContainer.setVisibility(View.GONE);

                binding.scannerAnimationContainer.setVisibility(View.GONE);
                binding.scannerNoInternetView.setVisibility(View.GONE);

                binding.scanNCitycardHintText.setVisibility(View.GONE);
                binding.scannerCloseBtn.setVisibility(View.GONE);
                binding.scanNCitycardButtonContainer.setVisibility(View.GONE);

                binding.scannerErrorView.setVisibility(View.GONE);
                binding.scannerFailContainer.setVisibility(View.GONE);

                binding.scannerBlurOverlay.setVisibility(View.VISIBLE);

                binding.scannerSuccessView.setVisibility(View.VISIBLE);
                binding.scannerLoadingView.setVisibility(View.VISIBLE);


                break;
            case SHOW_APP_STATE_NO_INTERNET:
                setBottomConstraint();
                binding.scannerSuccessView.setVisibility(View.GONE);
                binding.scannerRedeemHintContainer.setVisibility(View.GONE);
                binding.scannerLoadingView.setVisibility(View.GONE);

                binding.scanNCitycardHintText.setVisibility(View.GONE);
                binding.scannerCloseBtn.setVisibility(View.GONE);
                binding.scanNCitycardButtonContainer.setVisibility(View.GONE);

                binding.scannerErrorView.setVisibility(View.GONE);
                binding.scannerFailContainer.setVisibility(View.GONE);

                binding.scannerBlurOverlay.setVisibility(View.VISIBLE);
                binding.scannerProgramContainer.setVisibility(View.VISIBLE);

                // This compares scanMode with 0. Scan mode 0 shows the no-internet view with the
                // partner name. Any other mode replaces the program container's content with a
                // ScanNoInternetView.
                if (scanMode == SHOW_APP_STATE_SCAN) {
                    binding.scannerNoInternetView.setVisibility(View.VISIBLE);
                    binding.scannerNoInternetLocationTitle.setText(partner);
                } else {
                    binding.scannerNoInternetView.setVisibility(View.GONE);
                    ScanNoInternetView view = new ScanNoInternetView(app);

                    binding.scannerProgramContainer.removeAllViews();

                    binding.scannerProgramContainer.addView(view);
                }

                break;
            // The request-result state shows only the program container over the overlay. Its
            // content was already filled by the scan result handler.
            case SHOW_APP_STATE_VOUCHER_REQUEST_RESULT:
                setBottomConstraint();
                binding.scannerNoInternetView.setVisibility(View.GONE);
                binding.scannerRedeemHintContainer.setVisibility(View.GONE);
                binding.scannerSuccessView.setVisibility(View.GONE);
                binding.scannerLoadingView.setVisibility(View.GONE);
                binding.scanNCitycardHintText.setVisibility(View.GONE);
                binding.scanNCitycardButtonContainer.setVisibility(View.GONE);
                binding.scannerCloseBtn.setVisibility(View.GONE);
                binding.scannerErrorView.setVisibility(View.GONE);
                binding.scannerFailContainer.setVisibility(View.GONE);
                binding.scannerBlurOverlay.setVisibility(View.VISIBLE);

                binding.scannerProgramContainer.setVisibility(View.VISIBLE);
                break;
            case SHOW_APP_STATE_VOUCHER_ACCEPTED:
                setBottomConstraint();
                binding.scannerNoInternetView.setVisibility(View.GONE);
                binding.scannerRedeemHintContainer.setVisibility(View.GONE);
                binding.scannerSuccessView.setVisibility(View.GONE);
                binding.scannerLoadingView.setVisibility(View.GONE);
                binding.scanNCitycardHintText.setVisibility(View.GONE);
                binding.scanNCitycardButtonContainer.setVisibility(View.GONE);
                binding.scannerCloseBtn.setVisibility(View.GONE);
                binding.scannerErrorView.setVisibility(View.GONE);
                binding.scannerFailContainer.setVisibility(View.GONE);
                binding.scannerBlurOverlay.setVisibility(View.VISIBLE);

                binding.scannerProgramContainer.setVisibility(View.VISIBLE);
                binding.scannerAnimationContainer.setVisibility(View.VISIBLE);

                // The animation container is cleared first, so only one star animation view is
                // ever present.
                binding.scannerAnimationContainer.removeAllViews();

                StarAnimationView animationView = new StarAnimationView(app);
                binding.scannerAnimationContainer.addView(animationView);

                break;
            // Selecting tab 1 needs the tab layout to hold at least two tabs. The state also
            // switches the layout to the city card view and clears scanning.
            case SHOW_APP_STATE_QR_INVALID:
                binding.scanNCitycardTablayout.getTabAt(1).select();
                applyButtonLayout();
                scanning = false;
                break;
            default:
        }
        // Every state except scan, including unknown codes, puts a ScannerClickListener on the
        // surface. The scan state removes it, so taps on the live preview do nothing.
        if (mode != SHOW_APP_STATE_SCAN) {
            binding.scannerSurfaceView.setOnClickListener(new ScannerClickListener(this, 1));
        } else {
            binding.scannerSurfaceView.setOnClickListener(null);
        }
    }

    public final void handleQrCode(String qrCode) {
        // Cleared first so the same code cannot be handled twice.
        externalQrCode = null;

        code = getQueryParam(qrCode, "code");
        partner = getQueryParam(qrCode, "partner");
        // Underscores in the partner name become spaces. For example, "Cafe_Mitte" becomes "Cafe
        // Mitte".
        if (partner != null) partner = partner.replaceAll("_", " ");
        String programUuid = getQueryParam(qrCode, "program");

        // The follow-up work for this fragment is posted to the main activity's UI thread, so this
        // method can be called from the detector's processing thread.
        app.mainActivity.runOnUiThread(new androidx.activity.e(this, 14));
    }

    /**
     * Constants 0 and 4 are ConstraintSet.PARENT_ID and ConstraintSet.BOTTOM, so the surface's
     * bottom is attached to the bottom of the parent. Until onCreateView has returned, getView()
     * is null and nothing changes.
     */
    public final void setBottomConstraint() {
        ConstraintLayout constraintLayout = (ConstraintLayout) getView();

                /* Apply the constrain layout changes. * */
        if (constraintLayout != null) {
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.connect(binding.scannerSurfaceView.getId(), androidx.constraintlayout.widget.ConstraintSet.BOTTOM, 0, 4);
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * Needs app and binding to be set, so it is only called from onCreateView after both are
     * assigned.
     */
    public final void setupDetector() {
        // QR_CODE | DATA_MATRIX
        barcodeDetector = new BarcodeDetector.Builder(app).setBarcodeFormats(Barcode.QR_CODE | Barcode.DATA_MATRIX).build();

        // The surface callback is given this fragment, so the camera can follow the surface's
        // lifecycle.
        binding.scannerSurfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));
        Detector detector = barcodeDetector;
        // Detections are handed to a BarcodeProcessor that holds this fragment.
        BarcodeProcessor processor = new BarcodeProcessor(this);
        detector.setProcessor(processor);
        // The close button gets mode 0 of ScannerClickListener, while non-scan states put mode 1
        // on the surface.
        binding.scannerCloseBtn.setOnClickListener(new ScannerClickListener(this, 0));
    }
}
