package de.zenletor.smartcity.components.citycard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.backend.StandInBackend;

/**
 * The stand-in backend for the city card tests, and the waiting and lookup they share.
 */
final class CityCardTestSupport {

    static StandInBackend server;

    private CityCardTestSupport() {
    }

    static void startServer() throws Exception {
        server = StandInBackend.start(0);
        System.setProperty("lunamas.baseUrl", "http://localhost:" + server.port() + "/");
    }

    static void stopServer() {
        server.stop();
        System.clearProperty("lunamas.baseUrl");
    }

    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on the main thread).
     */
    static void waitFor(final BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(final Fragment fragment) {
        SwaApp.instance.mainActivity.showFragment(fragment, 4);
        shadowOf(Looper.getMainLooper()).idle();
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
