/*
 * Turns a Volley NetworkResponse into a Response carrying a JsonPayload, and records how far the
 * device clock is from the server clock. parseResponse logs the headers, saves the clock offset,
 * then takes one of three body paths: text/plain yields a made-up success object, an
 * "x-lunamas-crypt" value of "1" means the body is decrypted with lunaMas.signingKey before JSON
 * parsing, and anything else is decoded with the header charset. Encoding and JSON errors become a
 * ParseError. The offset is stored in default shared preferences, where ServerTime reads it.
 */
package de.galdebex.android.lunamas.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import de.galdebex.android.lunamas.LunaMas;
import de.galdebex.android.lunamas.response.JsonPayload;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser  {

    public static final Object LOCK = new Object();

    /**
     * Copies each header into a JSONObject; putOpt skips any entry whose key or value is null.
     */
    public static JSONObject toJsonHeaders(NetworkResponse response) throws JSONException{
        JSONObject headersJson = new JSONObject();
        Map<String, String> nrHeaders = response.headers;
        for (Map.Entry<String, String> entry : nrHeaders.entrySet()) {
            headersJson.putOpt(entry.getKey(), entry.getValue());
        }
        return headersJson;
    }

    public static Response parseResponse (LunaMas lunaMas, NetworkResponse response) {
        try {
            Log.d("LunadoParse", "Headers: " + response.headers.toString());
            toJsonHeaders(response);
            // The offset is saved before the body is looked at, so a response whose body later
            // fails to parse still updates it.
            saveServerTimeOffset(response);
            if (response.headers.containsKey("Content-Type") && response.headers.get("Content-Type").contains("text/plain")) {
                // A text/plain body is not parsed at all; the caller gets {"success": true}, which
                // LunaMasResponseListener passes to onSuccessResponse.
                return Response.success(
                        new JsonPayload(new JSONObject().putOpt("success", true), 0),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                JSONObject responseJSON;
                // Both the header name and the exact value "1" must match, or the body is read as
                // plain JSON.
                if (response.headers.containsKey("x-lunamas-crypt") && response.headers.get("x-lunamas-crypt").equals("1")) {
                    Log.d("LUNA", "Header: " + response.headers.get("X-Lunamas-Date"));
                    byte[] decrypted = LunamasUtils.decrypt(lunaMas.signingKey, response.data);
                    // Decrypted bytes are always read as UTF-8, whatever charset the headers name.
                    String decryptedStr = new String(decrypted, "UTF-8");
                    responseJSON = new JSONObject(decryptedStr);
                } else {
                    // parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    responseJSON = new JSONObject(body);
                }
                return Response.success(
                        new JsonPayload(responseJSON, null),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds become a ParseError, so Volley delivers them to the error
            // listener instead of the success listener.
            Log.e("ParserUtil", "Error: " + e);
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            Log.e("ParserUtil", "Error: " + e);
            return Response.error(new ParseError(e));
        }
    }


    /**
     * Does nothing when the X-Lunamas-Date header is absent, which leaves the previously stored
     * offset in place.
     */
    public static void saveServerTimeOffset (NetworkResponse response) {
        String serverDateTime = response.headers.get("X-Lunamas-Date");
        if (serverDateTime != null) {
            Context cxt = LunaMas.appContextHolder.app;
            // The client time is taken before parsing, so parsing time does not count toward the
            // offset.
            long millisClient = new Date().getTime();

            TimeZone timeZone;
            Calendar createCal;
            Locale locale = cxt.getResources().getConfiguration().locale;
            createCal = Calendar.getInstance(locale);
            timeZone = createCal.getTimeZone();

            // The Z pattern needs a numeric offset such as +0100; a header that does not match
            // throws ParseException and is logged below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale);  //ISO 8601
            sdf.setTimeZone(timeZone);

            Date serverDate = null;
            try {
                serverDate = sdf.parse(serverDateTime);
            } catch (ParseException e) {
                Log.e("ServerTimeUtil","date parse error - returning null");
            }

            if (serverDate != null) {
                long millisServer = serverDate.getTime();
                // Positive when the device clock is ahead: a client time of 10_000 ms and a server
                // time of 7_000 ms store 3_000.
                long difference = millisClient - millisServer;
                Log.e("LunaTimeOffset", "difference in Millis " + difference);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(cxt).edit();
                editor.putLong("KEY_SERVER_SYSTEM_OFFSET_IN_MILLIS", difference);
                // apply writes to disk asynchronously, but later reads in this process already see
                // the new value.
                editor.apply();
            } else {
                Log.e("LunaTimeOffset", "serverDateTime is NULL");
            }
        }
    }
}
