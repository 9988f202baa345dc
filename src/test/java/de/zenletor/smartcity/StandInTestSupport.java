package de.zenletor.smartcity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

/**
 * The stand-in backend and the waiting on the main looper that the tests share.
 */
public final class StandInTestSupport {

    private StandInTestSupport() {
    }

    /**
     * Starts a stand-in backend on a free port; an app made after this call talks to it.
     */
    public static StandInBackend startServer() throws Exception {
        final StandInBackend server = StandInBackend.start(0);
        System.setProperty("lunamas.baseUrl", "http://localhost:" + server.port() + "/");
        return server;
    }

    public static void stopServer(final StandInBackend server) {
        // an answer still on its way would otherwise be handled by the next test's app
        if (SwaApp.instance != null && SwaApp.instance.lunaMasClient != null) {
            SwaApp.instance.lunaMasClient.getRequestQueue().volley.cancelAll(request -> true);
        }
        server.stop();
        System.clearProperty("lunamas.baseUrl");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on the main thread), for at
     * most the given time, and asserts it.
     */
    public static void waitFor(final BooleanSupplier done, final long millis) {
        final long deadline = System.nanoTime() + millis * 1_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        assertTrue(done.getAsBoolean());
    }
}
