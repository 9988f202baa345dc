/*
 * Acts as the entry screen: it either forwards straight to MainActivity or shows the intro
 * fragment. onCreate binds the layout and rewrites the stored app state when the installed version
 * code is newer. It then copies a launch intent whose URI has a host, forwards at once when the
 * should_intro_be_shown preference is false, and otherwise sends a PingRequest before showing
 * IntroMainFragment or forwarding. visible follows onCreate, onResume and onStop, and back presses
 * pop fragments or need a second press to close. An IntroFinishedEvent ends the intro and opens
 * MainActivity.
 */
package de.zenletor.smartcity.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.d;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.e;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.activities.ResetFlagTask;
import de.galdebex.android.toolbox.core.utils.appstate.AppState;
import de.zenletor.smartcity.PingRequest;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.StatusBarActivity;
import de.zenletor.smartcity.components.onboarding.intro.events.IntroFinishedEvent;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroMainFragment;
import de.swacity.R;

import java.util.Timer;

import org.json.JSONException;

/**
 * The onboarding wizard of the app.
 */
public class IntroActivity extends StatusBarActivity {

    /**
     * Built in onCreate. onBackPressed anchors its snackbar on binding.h_2, so this must be set
     * before any back press.
     */
    public d binding;
    /**
     * Set true in onCreate and onResume and false in onStop. onCreate commits the intro fragment
     * only while it is true.
     */
    public boolean visible;
    /**
     * At 0, a root-level back press shows the snackbar; at any other value it finishes the
     * activity.
     */
    public int backPressCount = 0;

    /**
     * A daemon timer, so it doesn't keep the process alive. onDestroy cancels it, which drops any
     * task still scheduled.
     */
    private final Timer backPressTimer = new Timer(true);

    @Override
    public final void onResume() {
        super.onResume();

        visible = true;
        e.register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();

        visible = false;
        e.unregister(this);
    }

    @Override
    public final void onDestroy() {
        backPressTimer.cancel();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {

        // Don't exit the app when the user presses the back button while in deeper Fragments but
        // instead go back to the previous Fragment.
        int backStackSize = getSupportFragmentManager().getBackStackEntryCount();
        // Popping happens only above one entry, so the last fragment is never popped.
        if (backStackSize > 1) {
            // Pops synchronously, so for example 3 entries become 2 before this method returns.
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            // Exit the app when the user presses the back button twice.
            if (backPressCount == 0) {
                Snackbar.make(
                        (FrameLayout) binding.h_2,
                        getString(R.string.double_click_to_leave),
                        Snackbar.LENGTH_LONG).show();
                backPressCount++;
                // The task gets this activity and 1 and runs after 2000 ms on the timer's thread.
                // A back press while backPressCount is still nonzero finishes the activity.
                backPressTimer.schedule(new ResetFlagTask(this, 1), 2000);

            } else {
                finish();
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate the layout and bind its views
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and not attached. The root reaches setContentView through the
        // binding.
        View view = layoutInflater.inflate(R.layout.activity_intro, null, false);
        CoordinatorLayout rootLayout = (CoordinatorLayout) view;
        FrameLayout introContainer = (FrameLayout) LunamasUtils.findChildViewById(view, R.id.intro_container);
        // The transaction below replaces into R.id.intro_container, so a missing container fails
        // here with the resource name rather than later.
        if (introContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.intro_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new d(rootLayout, rootLayout, introContainer, 16, 0);
        setContentView((CoordinatorLayout) binding.f);

        e.register(this);
        // Published so that PingRequest.onResult can fall back to this activity when
        // currentActivity is null.
        SwaApp.instance.introActivity = this;
        // Set here as well as in onResume, because onResume hasn't run yet when the fragment check
        // below is reached.
        visible = true;

        AppState currentAppState = new AppState(this);
        int lastOpenedAppVersionCode = currentAppState.versionCode;
        int currentVersionCode = currentAppState.installedVersionCode;

        // store the installed version as the last opened one
        if (lastOpenedAppVersionCode < currentVersionCode) {
            currentAppState.versionCode = currentVersionCode;
            currentAppState.versionName = currentAppState.installedVersionName;
            try {
                // Every field is put back, not only the version. A JSONException skips the
                // remaining puts, but the partly updated JSON is still saved below.
                currentAppState.stateJson.put("device_uuid", currentAppState.deviceUuid);
                currentAppState.stateJson.put("has_pinged_once", currentAppState.hasPingedOnce);
                currentAppState.stateJson.put("is_first_app_start", currentAppState.isFirstAppStart);
                currentAppState.stateJson.put("version_code", currentAppState.versionCode);
                currentAppState.stateJson.put("version_name", currentAppState.versionName);
                currentAppState.stateJson.put("last_opened_timestamp", currentAppState.lastOpenedTimestamp);
                currentAppState.stateJson.put("is_locked", currentAppState.isLocked);
            } catch (JSONException ex) {
                Log.e("APPSTATE", ex.getLocalizedMessage());
            }
            String stateJsonString = currentAppState.stateJson.toString();
            SharedPreferences.Editor editor = currentAppState.context
                    .getSharedPreferences("app_state_preferences", Context.MODE_PRIVATE).edit();
            editor.putString("app_state_json", stateJsonString);
            // apply writes app_state_json asynchronously into the private app_state_preferences
            // file.
            editor.apply();
        }

        boolean mustIntroBeHandled = true;
        Intent i = new Intent();

        Intent intentTemp = getIntent();
        if (intentTemp != null) {
            Uri uri = intentTemp.getData();
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    // The whole launch intent, data and extras included, is copied into i, and the
                    // intro is skipped. Without a URI host, i stays an empty intent.
                    i = new Intent(intentTemp);
                    mustIntroBeHandled = false;
                }
            }
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SwaApp.instance);
        // Defaults to true, so the intro shows until the flag is stored as false. When it is
        // false, the activity forwards before any ping is sent.
        if (!sp.getBoolean("should_intro_be_shown", true)) {
            // setClass only retargets the component, so a copied link intent reaches MainActivity
            // with its data intact.
            i.setClass(this, MainActivity.class);
            startActivity(i);
            e.unregister(this);
            finish();
            return;
        }

        PingRequest pingRequest = new PingRequest(SwaApp.instance.lunaMasClient.getPrefsStore());
        // Sent on every run that gets this far, including link launches that forward right after.
        // Its result may show a dialog on whichever activity is current by then.
        SwaApp.instance.lunaMasClient.getApiClient().execute(pingRequest);

        if (mustIntroBeHandled) {
            IntroMainFragment introMainFragment = new IntroMainFragment();

            // Fills in an empty Bundle only when the fragment has none, so later getArguments
            // calls return a Bundle.
            if (introMainFragment.getArguments() == null) {
                introMainFragment.setArguments(new Bundle());
            }

            if (visible) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction bt = fm.beginTransaction();

                bt.replace(R.id.intro_container, introMainFragment);
                // Adding to the back stack gives onBackPressed the single root entry it won't pop.
                // commitAllowingStateLoss doesn't throw if the state has already been saved.
                bt.addToBackStack(null);
                bt.commitAllowingStateLoss();
            }

        } else {
            i.setClass(this, MainActivity.class);
            startActivity(i);
            e.unregister(this);
            finish();
        }
    }

    /**
     * Method that is called when the {@link IntroFinishedEvent} is posted; the Intro is closed and
     * replaced by the MainActivity.
     */
    @Subscribe
    public void OnIntroFinishedEvent(IntroFinishedEvent event) {
        e.unregister(this);
        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(intent);
        // Cleared so that PingRequest no longer falls back to this finishing activity.
        SwaApp.instance.introActivity = null;
        finish();
        // Called right after startActivity and finish, where it replaces the default transition
        // with a fade.
        overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
