/*
 * Drives MainActivity under Robolectric through the bonus screens against a fresh backend for each
 * test, started in startApp and stopped in stopBackend. Most tests first call dashboard(), which
 * loads the programs that the scans and program(BOOKS) rely on. Scans go through scanUrl: it
 * renders a URL as a 300×300 QR PNG, publishes its path in the standin.camera.image system
 * property, opens the scanner and calls surfaceCreated on the scanner's surface callbacks.
 * Assertions read the fragment in R.id.container, its views and dialogs, and the Sugar ORM tables
 * Program, Scan and BonusNotification.
 */
package de.zenletor.smartcity.components.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;
import de.zenletor.smartcity.components.bonus.ottoevents.DashboardEvent;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.fragments.AllPartnersFragment;
import de.zenletor.smartcity.components.bonus.fragments.LatestScansFragment;
import de.zenletor.smartcity.components.bonus.fragments.NotificationOverviewFragment;
import de.zenletor.smartcity.components.bonus.sugaritem.BonusNotification;
import de.zenletor.smartcity.components.bonus.uielements.BonusSectionView;
import de.zenletor.smartcity.components.bonus.uielements.NextScansView;
import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.components.citycard.registration.CustomerRegistrationFragment;
import de.zenletor.smartcity.components.onboarding.instruction.fragment.InstructionPagerFragment;
import de.zenletor.smartcity.uielements.SwaCityCardView;
import de.zenletor.smartcity.uielements.TitleSubtitleIndicatorView;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.zenletor.smartcity.uielements.bonusdashboard.CityCardUpdateView;
import de.zenletor.smartcity.uielements.citycard.CityCardQRView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/**
 * The bonus jobs from MainActivity against the stand-in backend, scanning QR codes the test makes
 * through the Mobile Vision stand-in, from the bottom bar's user tab and the FAB: dashboard,
 * instruction wizard, notifications, last scans, my vouchers, voucher dialog, next
 * scans, partners, city card QR after login, scan, redeem from the voucher
 * dialog, offline row, meter portal, upgrade; then the branches (every n-th
 * scan earns a voucher, 109 already scanned, offline scans sent by the main screen's synchronizer, a
 * redeemed voucher leaves the available count and is refused a second time, no camera permission).
 */
@RunWith(RobolectricTestRunner.class)
public class BonusJobsTest {

    /**
     * UUID of the program that scan() writes into every QR URL and that program(BOOKS) looks up;
     * the voucher and offline tests count this program's scans.
     */
    private static final String BOOKS = "8f3e2b10-4a6c-4d1e-9b2a-0c1d2e3f4a03";
    private StandInBackend backend;
    /**
     * Kept so a test can pause and resume the running activity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs after each test, pairing with the startServer call in startApp, so no test sees the
     * backend state of another.
     */
    @After
    public void stopBackend() {
        StandInTestSupport.stopServer(backend);
    }

    @Before
    public void startApp() throws Exception {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The backend starts before the activity is built, so any request made during setup() goes
        // to this test's backend.
        backend = StandInTestSupport.startServer();
        SwaApp.instance.lunaMasClient.setBaseUrl(); // a fresh backend each test, the app was made before
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Granted by default; the no-permission test denies it again inside the test.
        shadowOf(SwaApp.instance).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Polls through StandInTestSupport with a limit of 6_000, shorter than the 15_000 the city
     * card helpers use.
     */
    private static void waitFor(final BooleanSupplier done) {
        StandInTestSupport.waitFor(done, 6_000);
    }

    /**
     * The fragment now in the main container; every navigation assertion reads it.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Taps the user tab, then waits until the dashboard is shown, at least one Program row is
     * stored, its binding exists and refreshing has stopped. Waiting for the refresh to end keeps
     * tests from reading a half-filled view. Calling it again later reloads the dashboard from the
     * backend.
     */
    private BonusDashboardFragment dashboard() {
        activity.findViewById(R.id.bottombar_user_container).performClick();
        waitFor(() -> shown() instanceof BonusDashboardFragment && !SugarRecord.listAll(Program.class).isEmpty()
                && ((BonusDashboardFragment) shown()).binding != null
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) ((BonusDashboardFragment) shown()).binding.f).isRefreshing());
        return (BonusDashboardFragment) shown();
    }

    /**
     * Takes the first Program row whose uuid column matches; call it after dashboard() has stored
     * the programs.
     */
    private static Program program(final String uuid) {
        return (Program) new Select(Program.class).where(new Condition("uuid").eq(uuid)).first();
    }

    /**
     * Points the camera stand-in at a QR code of the partner code and scans it in the mode; mode 1
     * without a program scans in the scanner already open.
     */
    private ScannerFragment scan(final String code, final int mode, final Program program) throws Exception {
        // Only the code varies between scans, so SW-KASSE, SW-INFO and SW-CAFE all count toward
        // the same BOOKS program.
        return scanUrl("https://bonus.example/scan?code=" + code + "&partner=Buchhandlung_Seitenweise&program=" + BOOKS, mode, program);
    }

    private ScannerFragment scanUrl(final String url, final int mode, final Program program) throws Exception {
        // The image goes to a temp file because the scanner side receives only a path, through the
        // system property set below.
        final File png = File.createTempFile("bonus-qr", ".png");
        // The matrix has the same 300×300 size as the image, so the loops map each matrix cell to
        // one pixel.
        final BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
        final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set cells become black and the rest white, giving a dark-on-light code.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        javax.imageio.ImageIO.write(image, "png", png);
        // Each call overwrites the property, so a scan sees only its own image.
        System.setProperty("standin.camera.image", png.getAbsolutePath());
        // Mode 0 taps the FAB. Any other mode with a program calls openScanner(mode, program). Any
        // other mode without a program touches nothing and expects a scanner already on screen, as
        // after the FAB tap in the background test.
        if (mode == 0) {
            activity.binding.secondText.performClick(); // the FAB
        } else if (program != null) {
            activity.openScanner(mode, program);
        }
        // Runs the pending fragment transaction so that shown() returns the scanner.
        shadowOf(Looper.getMainLooper()).idle();
        final ScannerFragment scanner = (ScannerFragment) shown();
        // Tab 0 is the scanning tab; the login helper and the permission test use tab 1, the city
        // card tab.
        scanner.binding.scanNCitycardTablayout.getTabAt(0).select();
        // the device's preview surface, with a frame
        final SurfaceHolder holder = new org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public android.graphics.Rect getSurfaceFrame() {
                // Reports the same 300×300 frame as the QR image.
                return new android.graphics.Rect(0, 0, 300, 300);
            }
        };
        // Calls every callback the scanner registered on its surface view, as a device would once
        // the preview surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(scanner.binding.scannerSurfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Stops at the first of three outcomes: the program result, the failure container, or any
        // dialog. The meter portal code shows a dialog. A dialog from earlier in the test also
        // ends the wait at once, which is why the voucher test calls ShadowDialog.reset() before
        // scanning again.
        waitFor(() -> scanner.binding.scannerProgramContainer.getVisibility() == View.VISIBLE
                || scanner.binding.scannerFailContainer.getVisibility() == View.VISIBLE
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        return scanner;
    }

    /** Logs in from the scanner's city card tab (its login prompt). */
    private void login(final String email, final String password) {
        // The login prompt is reached through the scanner: the FAB, then tab 1, then the login
        // text on the city card view.
        activity.binding.secondText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ScannerFragment) shown()).binding.scanNCitycardTablayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((ScannerFragment) shown()).binding.cityCardQrView.findViewById(R.id.cityCardQrLoginText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final LoginFragment login = (LoginFragment) shown();
        ((EditTextWithTitleView) login.binding.d).getEditTextView().setText(email);
        ((EditTextWithTitleView) login.binding.f).getEditTextView().setText(password);
        ((LoadingButton) login.binding.c).getButton().performClick();
        // A successful login returns to the scanner; callers then read its city card view.
        waitFor(() -> shown() instanceof ScannerFragment);
    }

    @Test
    public void notificationsOpenFromTheBellAndAllAreMarkedRead() {
        // The dashboard comes first because it provides the options menu with the bell.
        dashboard();
        // The bell is the item's action view, so the click goes to that view rather than through
        // clickMenuItem.
        shadowOf(activity).getOptionsMenu().findItem(R.id.action_notifications).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof NotificationOverviewFragment);
        shadowOf(activity).clickMenuItem(R.id.action_notification_markasread);
        shadowOf(Looper.getMainLooper()).idle();
        // No BonusNotification row may remain with is_read equal to 0 after "mark as read".
        assertEquals(0, new Select(BonusNotification.class).where(new Condition("is_read").eq("0")).count());
        assertTrue(shown() instanceof BonusDashboardFragment);
    }

    @Test
    public void lastScansMenuListsTheSyncedScans() {
        dashboard();
        shadowOf(activity).clickMenuItem(R.id.action_last_scans);
        shadowOf(Looper.getMainLooper()).idle();
        final LatestScansFragment fragment = (LatestScansFragment) shown();
        // Expects two items, the same two synced scans that the scan test counts before adding its
        // own.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) fragment.getView().findViewById(R.id.voucher_overview_page_redeemed_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void cityCardTabShowsTheQrCodeAfterLoginAndTheDashboardTheCard() {
        dashboard();
        login("demo@example.org", "demo1234");
        final CityCardQRView qr = ((ScannerFragment) shown()).binding.cityCardQrView;
        // The QR image arrives after the login, so the test polls until the ImageView has a
        // drawable.
        waitFor(() -> ((android.widget.ImageView) qr.findViewById(R.id.cityCardQrImageView)).getDrawable() != null);
        assertEquals("Erika Mustermann", qr.binding.subtitle1Text.getText().toString());

        // A second dashboard load after the login now shows the city card.
        final BonusDashboardFragment fragment = dashboard();
        assertTrue(findFirst((android.view.ViewGroup) fragment.binding.c, SwaCityCardView.class) != null);
        // the partners link of the city plus section opens all partners
        findFirst((android.view.ViewGroup) fragment.binding.c, TitleSubtitleIndicatorView.class).getHeaderView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof AllPartnersFragment);
    }

    @Test
    public void cardWithoutCustomerNumberOffersTheUpgrade() {
        dashboard();
        // An account without a customer number, which makes the dashboard show the upgrade card
        // instead of the city card.
        login("app@example.org", "app12345");
        final BonusDashboardFragment fragment = dashboard();
        final CityCardUpdateView card = findFirst((android.view.ViewGroup) fragment.binding.c, CityCardUpdateView.class);
        // the card shows with its word, so it can be seen and tapped
        card.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(card.getMeasuredHeight() > 0);
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof CustomerRegistrationFragment);
    }

    @Test
    public void scanButtonWithoutCameraPermissionShowsTheCityCardTabAndAsks() {
        // Overrides the grant from startApp; the FAB then selects tab 1 and shows the permission
        // dialog.
        shadowOf(SwaApp.instance).denyPermissions(Manifest.permission.CAMERA);
        activity.binding.secondText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ScannerFragment) shown()).binding.scanNCitycardTablayout.getSelectedTabPosition());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.scanner_dialog_permission_button_now) != null);
    }

    @Test
    public void meterPortalCodeOffersThePortal() throws Exception {
        dashboard();
        // A URL that is not of the bonus scan form, scanned from the FAB with no program; scanUrl
        // returns once a dialog appears.
        scanUrl("https://www.grid-operator.example/zaehlerstand?id=42", 0, null);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search in child order that returns the first descendant of the type, or null.
     * The group passed in is never tested itself.
     */
    private static <T extends View> T findFirst(final android.view.ViewGroup group, final Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof android.view.ViewGroup) {
                final T found = findFirst((android.view.ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsTheProgramsAndTheUnreadBadge() {
        // Every DashboardEvent delivered to the listener's @Subscribe method is recorded, but only
        // while it is registered during dashboard().
        final List<DashboardEvent> posted = new ArrayList<>();
        final Object listener = new Object() {
            @com.squareup.otto.Subscribe
            public void onDashboard(final DashboardEvent event) {
                posted.add(event);
            }
        };
        com.bumptech.glide.e.register(listener);
        final BonusDashboardFragment fragment = dashboard();
        com.bumptech.glide.e.unregister(listener);
        // The backend provides three programs.
        assertEquals(3, SugarRecord.count(Program.class));
        // the event hands on the programs it stored, under their own name
        final DashboardEvent event = posted.get(posted.size() - 1);
        assertEquals(3, event.programs.size());
        assertTrue(event.programs.get(0) instanceof Program);
        assertTrue(((android.widget.LinearLayout) fragment.binding.c).getChildCount() > 0);
        // One unread notification shows as "1"; the notifications test marks it read.
        assertEquals("1", fragment.notificationCountView.getText().toString());
    }

    @Test
    public void hintCardOpensTheInstructionWizard() {
        final BonusDashboardFragment fragment = dashboard();
        fragment.binding.c.findViewById(R.id.user_hint_view_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final InstructionPagerFragment wizard = (InstructionPagerFragment) shown();
        assertEquals(5, wizard.viewPager.getAdapter().getCount()); // with the login page, not logged in
        wizard.getView().findViewById(R.id.instruction_swa_info_page_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The next button on the first page moves the pager from item 0 to item 1.
        assertEquals(1, wizard.viewPager.getCurrentItem());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("KEY_HAS_SEEN_INSTRUCTIONS", false));
    }

    @Test
    public void scanSendsTheCodeAndShowsTheProgress() throws Exception {
        dashboard();
        final ScannerFragment scanner = scan("SW-KASSE", 0, null);
        assertEquals(View.VISIBLE, scanner.binding.scannerProgramContainer.getVisibility());
        // The first scan of the BOOKS program gives it a scan count of 1.
        assertEquals(1, scanner.program.getCountScans());
        // the coffee programme's two seeded scans and this one
        assertEquals(3, new Select(Scan.class).where(new Condition("IS_SYNCHRONIZED").eq("1")).count());
    }

    @Test
    public void scannerStillScansAfterTheAppWasInTheBackground() throws Exception {
        dashboard();
        activity.binding.secondText.performClick(); // the FAB
        shadowOf(Looper.getMainLooper()).idle();
        // Pauses and resumes with the scanner open; the mode 1 scan with no program then reuses
        // that scanner.
        controller.pause().resume();
        final ScannerFragment scanner = scan("SW-KASSE", 1, null);
        assertEquals(View.VISIBLE, scanner.binding.scannerProgramContainer.getVisibility());
    }

    @Test
    public void everyNthScanEarnsAVoucherAndRedeemingLeavesTheCount() throws Exception {
        dashboard();
        // Three different codes for the same program. The third earns a voucher, so n is 3 here,
        // which matches the "3 more scans" header read later.
        scan("SW-KASSE", 0, null);
        scan("SW-INFO", 0, null);
        final ScannerFragment third = scan("SW-CAFE", 0, null);
        // The animation container marks the earned voucher.
        assertEquals(View.VISIBLE, third.binding.scannerAnimationContainer.getVisibility());
        assertEquals(1, third.program.getCountNotRedeemedVouchers());

        // the new-vouchers section opens my vouchers, a voucher there its dialog, whose button redeems
        final BonusDashboardFragment fragment = dashboard();
        findFirst((android.view.ViewGroup) fragment.binding.c, BonusSectionView.class).findViewById(R.id.new_vouchers_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final androidx.recyclerview.widget.RecyclerView vouchers = findFirst((android.view.ViewGroup) shown().getView(), BonusSectionView.class).findViewById(R.id.new_vouchers_container);
        // The RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) needs these two calls.
        vouchers.measure(1000, 1000);
        vouchers.layout(0, 0, 1000, 1000);
        vouchers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // next scans: rows by needed scans, the header with its spaces
        final NextScansView next = findFirst((android.view.ViewGroup) shown().getView(), NextScansView.class);
        assertTrue(((android.view.ViewGroup) next.findViewById(R.id.next_scans_container)).getChildCount() > 0);
        // After the voucher the counter starts again, so 3 more scans are needed.
        assertEquals("Noch 3 Scans bis zum Gutschein", ((android.widget.TextView) next.findViewById(R.id.next_scans_row_section_text)).getText().toString());

        final Program before = program(BOOKS);
        before.getVoucherList(); // the voucher still open, as a screen loaded before the redeem holds it
        dialog.findViewById(R.id.voucher_view_redeem_button).performClick();
        // Clears the voucher dialog so that scanUrl's wait in the next scan does not end on it.
        org.robolectric.shadows.ShadowDialog.reset();
        // Mode 1 with no program scans in the scanner left on screen after the redeem button.
        final ScannerFragment redeem = scan("SW-KASSE", 1, null);
        assertEquals(View.VISIBLE, redeem.binding.scannerAnimationContainer.getVisibility());
        assertEquals(View.VISIBLE, redeem.binding.scannerProgramContainer.findViewById(R.id.voucher_view_redeem_success_container).getVisibility());
        // The redeemed voucher no longer counts as not redeemed.
        assertEquals(0, redeem.program.getCountNotRedeemedVouchers());
        // reloaded from the stand-in, which holds it redeemed
        dashboard();
        assertEquals(0, program(BOOKS).getCountNotRedeemedVouchers());
        // The reloaded voucher carries a redeem time.
        assertTrue(program(BOOKS).getVoucherList().get(0).getRedeemedAt() > 0);
        // a second redeem of the same voucher is refused
        final ScannerFragment again = scan("SW-KASSE", 1, before);
        assertEquals(View.VISIBLE, again.binding.scannerFailContainer.getVisibility());
        final android.widget.TextView message = again.binding.scannerFailContainer.findViewById(R.id.scanner_fail_message);
        assertEquals(activity.getString(R.string.scanner_fail_already_scanned_message), message.getText().toString());
    }

    @Test
    public void alreadyScannedCodeShows109() throws Exception {
        dashboard();
        scan("SW-INFO", 0, null);
        // The same code a second time, in the same program, is refused with the "already scanned"
        // title.
        final ScannerFragment again = scan("SW-INFO", 0, null);
        assertEquals(View.VISIBLE, again.binding.scannerFailContainer.getVisibility());
        final android.widget.TextView title = again.binding.scannerFailContainer.findViewById(R.id.scanner_fail_title);
        assertEquals(activity.getString(R.string.scanner_fail_already_scanned_title), title.getText().toString());
    }

    @Test
    public void offlineScanIsSentByTheScanSynchronizer() throws Exception {
        dashboard();
        final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the online network info to restore it later; a null active network makes the app
        // treat the device as offline.
        final android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        final ScannerFragment scanner = scan("SW-KINDERBUCH", 0, null);
        assertEquals(View.VISIBLE, scanner.binding.scannerNoInternetView.getVisibility());
        // The offline scan is stored locally as one row not yet synchronized.
        assertEquals(1, new Select(Scan.class).where(new Condition("IS_SYNCHRONIZED").eq("0")).count());
        // offline, the dashboard shows the not-synced row
        assertTrue(findFirst((android.view.ViewGroup) dashboard().binding.c, BonusSectionView.class) != null);

        shadowOf(manager).setActiveNetworkInfo(online);
        // the main screen's synchronizer sends it within a minute, with no dashboard load
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        waitFor(() -> new Select(Scan.class).where(new Condition("IS_SYNCHRONIZED").eq("0")).count() == 0);
        // Once synchronized, the scan counts once for BOOKS.
        assertEquals(1, program(BOOKS).getCountScans());
    }

    @Test
    public void offlineScanSentFromItsRowCountsOnceAtTheTimeItWasMade() throws Exception {
        dashboard();
        final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        scan("SW-KINDERBUCH", 0, null);
        // Kept so its id and scan time can be compared with the copy the server sends back.
        final Scan offline = (Scan) new Select(Scan.class).where(new Condition("IS_SYNCHRONIZED").eq("0")).first();
        final View row = findFirst((android.view.ViewGroup) dashboard().binding.c, BonusSectionView.class).findViewById(R.id.not_synced_view);
        shadowOf(manager).setActiveNetworkInfo(online);
        ((View) row.getParent()).performClick();
        waitFor(() -> new Select(Scan.class).where(new Condition("IS_SYNCHRONIZED").eq("0")).count() == 0);
        dashboard();
        // Sending from the row still gives a scan count of 1, not 2.
        assertEquals(1, program(BOOKS).getCountScans());
        // the server keeps the scan at the time it was made, not hours off: both read its time in
        // one zone (the server takes no time after its own, and the test's clock may run ahead)
        assertTrue(new Select(Scan.class).list().stream().anyMatch(scan -> !((Scan) scan).getId().equals(offline.getId())
                && Math.abs(((Scan) scan).getScannedAt() - offline.getScannedAt()) < 10 * 60 * 1000));
    }
}
