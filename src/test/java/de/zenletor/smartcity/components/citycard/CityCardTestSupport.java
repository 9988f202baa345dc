package de.zenletor.smartcity.components.citycard;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;
import de.zenletor.smartcity.StandInTestSupport;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.news.fragment.NewsListFragment;
import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.backend.StandInBackend;

/**
 * The stand-in backend for the city card tests, and the waiting, typing and login they share.
 */
final class CityCardTestSupport {

    static StandInBackend server;

    private CityCardTestSupport() {
    }

    static void startServer() throws Exception {
        server = StandInTestSupport.startServer();
    }

    static void stopServer() {
        StandInTestSupport.stopServer(server);
    }

    static MainActivity startApp() throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first tab's news load ends by clearing the message on screen: let it end first
        final NewsListFragment news = (NewsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> news.newsItems != null && !news.newsItems.isEmpty());
        return activity;
    }

    static void idle() {
        StandInTestSupport.idle();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on the main thread).
     */
    static void waitFor(final BooleanSupplier done) {
        StandInTestSupport.waitFor(done, 15_000);
    }

    static void show(final Fragment fragment) {
        SwaApp.instance.mainActivity.showFragment(fragment, 4);
        idle();
    }

    static Fragment shown() {
        return SwaApp.instance.mainActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void type(final EditTextWithTitleView input, final String text) {
        input.getEditTextView().setText(text);
    }

    static void click(final LoadingButton button) {
        button.getButton().performClick();
        idle();
    }

    /**
     * Logs in through the login screen and waits for the stored user.
     */
    static void login(final String email, final String password) throws InterruptedException {
        final LoginFragment login = new LoginFragment();
        show(login);
        type((EditTextWithTitleView) login.binding.d, email);
        type((EditTextWithTitleView) login.binding.f, password);
        click((LoadingButton) login.binding.c);
        waitFor(() -> com.bumptech.glide.request.transition.a.isLoggedIn() && com.bumptech.glide.request.transition.a.user() != null);
    }

    /**
     * The text of the message shown last, or null.
     */
    static String message() {
        final Snackbar bar = LunamasUtils.currentMessage;
        if (bar == null) {
            return null;
        }
        return ((TextView) bar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }
}
