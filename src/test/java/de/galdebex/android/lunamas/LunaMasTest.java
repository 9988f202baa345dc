/*
 * Runs the LunaMas client against a local HTTP server whose paths each answer one way: success,
 * failure, HTTP 500, a dated answer, an encrypted answer, or a plain success for any other path
 * under /api/. Each test sends a Probe, runs the main looper until a callback is recorded, then
 * checks the callback, the parsed response and what the server recorded in received. setUp sets
 * the base URL property before it builds and configures the client.
 */
package de.galdebex.android.lunamas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.model.j;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.galdebex.android.lunamas.request.PingRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The LunaMas client against a small HTTP server in the test: each outcome reaches its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LunaMasTest {

    private HttpServer server;
    private LunaMas lunaMas;
    /** What the server got, by path: the request headers and body. */
    private final Map<String, String[]> received = new ConcurrentHashMap<>();

    /** A request that records which callback it reached. */
    static final class Probe extends f {
        final String path;
        /**
         * Null until a callback runs; send waits for it to turn non-null, so a request that never
         * calls back fails await after 10 s.
         */
        String callback;
        j response;

        Probe(final String path) {
            this.path = path;
        }

        @Override public String getPath() { return path; }
        @Override public String getTag() { return "Probe"; }
        @Override public JSONObject getBody() {
            try {
                // A non-ASCII value in the body lets the first test check that UTF-8 survives the
                // trip to the server.
                return new JSONObject().put("scan", "Ä-1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public void onSuccessResponse(final j r) { callback = "onSuccessResponse"; response = r; }
        @Override public void onFailResponse(final j r) { callback = "onFailResponse"; response = r; }
        @Override public void onErrorResponse(final j r) { callback = "onErrorResponse"; response = r; }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/api/ok", ex -> answer(ex, 200, "{\"success\":true,\"data\":{\"n\":1}}", null));
        server.createContext("/api/fail", ex -> answer(ex, 200, "{\"success\":false,\"code\":109,\"message\":\"schon gescannt\"}", null));
        server.createContext("/api/broken", ex -> answer(ex, 500, "{\"success\":false,\"code\":1}", null));
        server.createContext("/api/late", ex -> {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            // The date header lies one hour behind the local clock.
            answer(ex, 200, "{\"success\":true}", format.format(new Date(System.currentTimeMillis() - 3600_000L)));
        });
        server.createContext("/api/crypt", ex -> {
            ex.getResponseHeaders().add("x-lunamas-crypt", "1");
            // A null body makes answer send the encrypted payload instead of plain text.
            answer(ex, 200, null, null);
        });
        // HttpServer hands each request to the context with the longest matching path prefix, so
        // this catch-all only answers /api/ paths no other context names.
        server.createContext("/api/", ex -> answer(ex, 200, "{\"success\":true}", null));
        server.start();
        System.setProperty("lunamas.baseUrl", "http://localhost:" + server.getAddress().getPort() + "/");

        lunaMas = new LunaMas();
        lunaMas.attach(RuntimeEnvironment.getApplication());
        lunaMas.setAppToken();
        lunaMas.setSigningKey();
        lunaMas.setBaseUrl();
        lunaMas.enableCrypt();
    }

    @After
    public void tearDown() {
        // The request queue is stopped before the server so no request keeps running against a
        // closed port; clearing the property keeps this port out of later tests.
        lunaMas.getRequestQueue().volley.stop();
        server.stop(0);
        System.clearProperty("lunamas.baseUrl");
    }

    private void answer(final HttpExchange ex, final int status, final String body, final String date) throws IOException {
        final String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Records method, device id header, app token header and body by path; a second request to
        // the same path overwrites the first.
        received.put(ex.getRequestURI().getPath(), new String[] {ex.getRequestMethod(),
                ex.getRequestHeaders().getFirst("X-Lunamas-Device-Id"),
                ex.getRequestHeaders().getFirst("X-Lunamas-App-Token"), sent});
        byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : encrypt("{\"success\":true,\"data\":{\"n\":2}}");
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        if (date != null) {
            ex.getResponseHeaders().add("X-Lunamas-Date", date);
        }
        // The content length is the byte count, not the character count, so multi-byte UTF-8 text
        // is framed correctly.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What a server that encrypts does: AES/CBC with the SHA-256 of the signing key, IV first. */
    private static byte[] encrypt(final String text) {
        try {
            final byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            final byte[] key = MessageDigest.getInstance("SHA-256").digest("standin-signing-key".getBytes(StandardCharsets.UTF_8));
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            final byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The result is the IV followed by the ciphertext; the 31-byte JSON pads to 32 bytes,
            // so 48 bytes are sent.
            final byte[] all = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(sealed, 0, all, 16, sealed.length);
            return all;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void await(final java.util.function.BooleanSupplier done) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10_000;
        // Volley delivers callbacks through the main looper, which Robolectric runs only when
        // told, so each round idles it before checking again.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no callback in time", done.getAsBoolean());
    }

    private Probe send(final String path) throws InterruptedException {
        final Probe probe = new Probe(path);
        lunaMas.getRequestQueue().add(probe);
        await(() -> probe.callback != null);
        return probe;
    }

    @Test
    public void successReachesOnSuccessResponse() throws Exception {
        // The trailing space of some app paths is trimmed.
        final Probe probe = send("/api/ok ");
        assertEquals("onSuccessResponse", probe.callback);
        assertEquals(1, probe.response.getData().getInt("n"));
        assertNull(h.successMessage(probe.response));
        final String[] got = received.get("/api/ok");
        // Index order follows answer: method, device id, app token, body.
        assertEquals("POST", got[0]);
        assertEquals(lunaMas.getDeviceId(), got[1]);
        assertEquals("standin-app-token", got[2]);
        assertEquals("Ä-1", new JSONObject(got[3]).getString("scan"));
    }

    @Test
    public void failReachesOnFailResponse() throws Exception {
        final Probe probe = send("/api/fail");
        assertEquals("onFailResponse", probe.callback);
        assertEquals(109, probe.response.getCode());
        assertEquals("schon gescannt", h.failMessage(probe.response));
    }

    @Test
    public void httpErrorReachesOnErrorResponse() throws Exception {
        final Probe probe = send("/api/broken");
        assertEquals("onErrorResponse", probe.callback);
        assertEquals(500, probe.response.getHttpStatus());
        assertNotNull(h.errorMessage(probe.response));
        // A single recorded path shows that no other path was requested after the 500.
        assertEquals(1, received.size());
    }

    @Test
    public void noServerReachesOnErrorResponse() throws Exception {
        // Stopping the server before sending leaves no HTTP answer, which the client reports with
        // status -1.
        server.stop(0);
        final Probe probe = send("/api/ok");
        assertEquals("onErrorResponse", probe.callback);
        assertEquals(-1, probe.response.getHttpStatus());
    }

    @Test
    public void dateHeaderSetsServerTimeOffset() throws Exception {
        assertEquals("onSuccessResponse", send("/api/late").callback);
        final long offset = LunaMas.getServerTimeOffset();
        // The server date one hour back is expected to give an offset near +3,600,000 ms; the
        // 5,000 ms slack covers the time between making the date and reading the offset.
        assertTrue("offset " + offset, Math.abs(offset - 3600_000L) < 5_000L);
    }

    @Test
    public void encryptedAnswerIsDecrypted() throws Exception {
        final Probe probe = send("/api/crypt");
        assertEquals("onSuccessResponse", probe.callback);
        // Only the encrypted payload carries n=2, so this value shows the decrypted body was
        // parsed.
        assertEquals(2, probe.response.getData().getInt("n"));
    }

    @Test
    public void pingAndRegister() throws Exception {
        final PreferenceStore store = lunaMas.getPrefsStore();
        lunaMas.getApiClient().execute(new PingRequest(store));
        lunaMas.register();
        // received counts distinct paths, so this waits until the ping and the registration have
        // reached two different paths and the ping's answer was stored.
        await(() -> store.hasPinged() && received.size() == 2);
        assertEquals(store.getDeviceId(), lunaMas.getDeviceId());
    }
}
