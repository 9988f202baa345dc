package de.zenletor.smartcity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.e;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import de.galdebex.android.toolbox.core.activities.ResetFlagTask;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.StatusBarActivity;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.utils.ScanSynchronizer;
import de.zenletor.smartcity.components.news.fragment.NewsListFragment;
import de.zenletor.smartcity.components.onboarding.intro.events.IntroFinishedEvent;
import de.zenletor.smartcity.databinding.ToolbarScreenBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.BottomNavigationBar;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.zenletor.smartcity.utils.LocationHelper;
import de.zenletor.smartcity.utils.LocationPermission;
import de.swacity.R;

import java.util.Timer;

/**
 * The app's main screen: toolbar, the fragment container that every screen is shown in, the
 * bottom navigation bar and the floating action button.
 */
public class MainActivity extends StatusBarActivity {

    /**
     * headerContainer is the bottom navigation bar, secondText the floating action button,
     * firstText the fragment container, thirdText the toolbar and titleText its title.
     */
    public ToolbarScreenBinding binding;
    /**
     * The spinner over the screen while a scan is sent (show/hide).
     */
    public ContentLoadingProgressBar progressView;

    /**
     * Set once the first screen is shown; the bottom navigation bar ignores taps before that.
     */
    public boolean firstScreenShown = false;

    /**
     * Counts back presses at the root of the back stack; ResetFlagTask clears it after 2000 ms.
     */
    public int backPressCount = 0;

    private final Timer backPressTimer = new Timer(true);

    public LocationHelper locationHelper;
    public LocationPermission locationPermission;
    /**
     * Sends the scans stored offline while the main screen lives.
     */
    public ScanSynchronizer scanSynchronizer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main screen is set as content and registered before its views are made, because the
        // bottom navigation bar reads it while it is inflated.
        SwaApp.instance.mainActivity = this;
        SwaApp.instance.currentActivity = this;
        setContentView(R.layout.activity_main);
        binding = new ToolbarScreenBinding((CoordinatorLayout) findViewById(R.id.main_root),
                (CoordinatorLayout) findViewById(R.id.main_content), (AppBarLayout) findViewById(R.id.app_bar),
                (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar), (FrameLayout) findViewById(R.id.container),
                (FloatingActionButton) findViewById(R.id.floating_action_button),
                (CoordinatorLayout) findViewById(R.id.content_container), (Toolbar) findViewById(R.id.toolbar),
                (SwaTextview) findViewById(R.id.toolbar_title));
        progressView = findViewById(R.id.progress_view);
        setSupportActionBar((Toolbar) binding.thirdText);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        locationHelper = new LocationHelper(this);
        locationPermission = new LocationPermission(this);
        e.register(this);
        binding.secondText.setOnClickListener(v -> openScanner(0, null));
        scanSynchronizer = new ScanSynchronizer(this);
        scanSynchronizer.startSync();
        if (savedInstanceState == null) {
            // the first tab, news
            showFragment(new NewsListFragment(), 4);
        }
        firstScreenShown = true;
        if (savedInstanceState == null) {
            openDeepLink(getIntent());
        }
    }

    /**
     * A link that arrives while the main screen runs (launchMode singleTask) is opened the same way.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openDeepLink(intent);
    }

    /**
     * A deep link with code/partner/program (forwarded by IntroActivity) is a scanned bonus code.
     */
    private void openDeepLink(final Intent intent) {
        if (intent != null && intent.getData() != null && intent.getData().getHost() != null) {
            final ScannerFragment scanner = scanner(0, null);
            scanner.getArguments().putString("external_qr_code", intent.getData().toString());
            showFragment(scanner, 4);
        }
    }

    /**
     * Opens the scanner: mode 0 sends a bonus scan, mode 1 redeems a voucher of the program.
     */
    public void openScanner(final int mode, final Program program) {
        showFragment(scanner(mode, program), 4);
    }

    private static ScannerFragment scanner(final int mode, final Program program) {
        final ScannerFragment fragment = new ScannerFragment();
        final Bundle args = new Bundle();
        args.putBoolean("qr", false);
        args.putInt("key", mode);
        args.putSerializable("program", program);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The location permission (code 234): locate now, or fall back to the default location
        if (requestCode == locationHelper.requestCode) {
            locationHelper.requestLocation(false, !locationPermission.isGranted());
        }
    }

    @Override
    public void onDestroy() {
        e.unregister(this);
        scanSynchronizer.stopSync();
        backPressTimer.cancel();
        if (SwaApp.instance.mainActivity == this) {
            SwaApp.instance.mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the fragment in the container, on top of the back stack.
     */
    public void showFragment(final Fragment fragment, final int mode) {
        replaceFragment(fragment, mode);
    }

    public void openFragment(final Fragment fragment, final int mode) {
        replaceFragment(fragment, mode);
    }

    public void showFragmentInTab(final Fragment fragment, final int tab) {
        replaceFragment(fragment, tab);
    }

    public void replaceFragment(final Fragment fragment, final int mode) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping happens only above one entry, so the screen of the current tab stays.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else if (backPressCount == 0) {
            Snackbar.make(findViewById(R.id.container), getString(R.string.double_click_to_leave),
                    Snackbar.LENGTH_SHORT).show();
            backPressCount++;
            backPressTimer.schedule(new ResetFlagTask(this, 2), 2000);
        } else {
            finish();
        }
    }

    /**
     * Shows the title a screen posts; the two-argument form also shows or hides the toolbar.
     */
    @Subscribe
    public void setToolbarState(final DateSelectedEvent event) {
        binding.titleText.setText(event.dateText);
        if (event.enabled) {
            binding.progressBar.setVisibility(event.smoothScroll ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The intro opened from the more page closes back to it.
     */
    @Subscribe
    public void onIntroFinished(final IntroFinishedEvent event) {
        getSupportFragmentManager().popBackStack();
    }
}
