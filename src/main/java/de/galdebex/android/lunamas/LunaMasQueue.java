/*
 * Sends the client's requests over Volley. add wraps a request's path, tag and JSON body in a
 * PostRequest, which Volley posts to lunaMas.baseUrl plus the path with device-id and app-token
 * headers. ResponseParser turns the network answer into a JsonPayload, and the
 * LunaMasResponseListener built for that request receives it. enqueue and execute are the same
 * call as add. baseUrl, appToken and crypt are read from lunaMas when a PostRequest is built or
 * sent, so LunaMas must be attached and configured before the first add.
 */
package de.galdebex.android.lunamas;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.bumptech.glide.f;

import de.galdebex.android.lunamas.response.JsonPayload;
import de.galdebex.android.lunamas.response.LunaMasResponseListener;
import de.galdebex.android.lunamas.utils.ResponseParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The queue of the LunaMas client. Each request goes over Volley as a POST of its JSON body to the
 * base URL plus its path; the answer is parsed by ResponseParser and handed back to the request by
 * a LunaMasResponseListener.
 */
public final class LunaMasQueue {

    /**
     * Socket timeout of each attempt in milliseconds; with zero retries it is the whole wait
     * before Volley reports a timeout error.
     */
    private static final int TIMEOUT_MS = 10000;

    public final LunaMas lunaMas;
    public final RequestQueue volley;

    public LunaMasQueue(final LunaMas lunaMas, final RequestQueue volley) {
        this.lunaMas = lunaMas;
        this.volley = volley;
    }

    public final void add(final f request) {
        // The listener serves both as Volley's error listener, passed to the Request constructor,
        // and as the target of deliverResponse, so success and error both return to the same
        // request.
        final LunaMasResponseListener listener = new LunaMasResponseListener(request);
        final PostRequest post = new PostRequest(this.lunaMas, request, listener);
        // Volley groups requests by this tag, so cancelAll with the tag stops all pending requests
        // of one kind.
        post.setTag(request.getTag());
        // Answers are never cached, so each call reaches the server.
        post.setShouldCache(false);
        // POSTs are never resent, so a scan that timed out is not counted twice.
        post.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        this.volley.add(post);
    }

    public final void enqueue(final f request) {
        add(request);
    }

    public final void execute(final f request) {
        add(request);
    }

    /**
     * One request as Volley sends it.
     */
    static final class PostRequest extends Request<JsonPayload> {
        private final LunaMas lunaMas;
        private final JSONObject body;
        private final LunaMasResponseListener listener;

        PostRequest(final LunaMas lunaMas, final f request, final LunaMasResponseListener listener) {
            // The path is trimmed but baseUrl is not; setBaseUrl drops a trailing slash, so a base
            // ending in 'x' plus '/api/v1.0/lunamas/ping.json' gives
            // 'x/api/v1.0/lunamas/ping.json' with one separator.
            super(Method.POST, lunaMas.baseUrl + request.getPath().trim(), listener);
            this.lunaMas = lunaMas;
            // The body is fixed here, and a null body becomes an empty JSON object, so the POST
            // carries at least '{}'.
            this.body = request.getBody() != null ? request.getBody() : new JSONObject();
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            final Map<String, String> headers = new HashMap<>();
            // Headers are built when Volley sends, so the device id is read then and is created by
            // PreferenceStore on first use.
            headers.put("X-Lunamas-Device-Id", this.lunaMas.getDeviceId());
            headers.put("X-Lunamas-App-Token", this.lunaMas.appToken);
            // X-Lunamas-Crypt is sent only after enableCrypt set crypt.
            if (this.lunaMas.crypt) {
                headers.put("X-Lunamas-Crypt", "1");
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // Serialised as UTF-8 to match the charset declared in getBodyContentType.
            return this.body.toString().getBytes(StandardCharsets.UTF_8);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Response<JsonPayload> parseNetworkResponse(final NetworkResponse response) {
            // Whether the returned Response is a success or an error decides whether Volley calls
            // deliverResponse or the error listener.
            return ResponseParser.parseResponse(this.lunaMas, response);
        }

        @Override
        protected void deliverResponse(final JsonPayload response) {
            // Volley calls this only for a successful parse.
            this.listener.onResponse(response);
        }
    }
}
