package de.galdebex.android.lunamas.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import de.swacity.R;
import de.zenletor.smartcity.SwaApp;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers of the LunaMas library that the app calls.
 */
public final class LunamasUtils {

    /**
     * The message shown last, until it is dismissed.
     */
    public static Snackbar currentMessage;

    /**
     * The type of the message shown last (100 a confirmation, 300 an error).
     */
    public static int currentMessageType;

    /**
     * Dismisses the error message shown last, when a screen goes away. A confirmation stays for
     * its time, also on the screen that follows.
     */
    public static void dismissErrorMessage() {
        if (currentMessage != null && currentMessageType == 300) {
            currentMessage.dismiss();
            currentMessage = null;
        }
    }

    /**
     * Shows the text as a Snackbar on the main screen's container and keeps it as the current
     * message; type 100 is a confirmation (short), 300 an error (long).
     */
    public static void showMessage(final int type, final String text) {
        if (SwaApp.instance.mainActivity == null || text == null) {
            return;
        }
        final View container = SwaApp.instance.mainActivity.findViewById(R.id.container);
        if (container == null) {
            return;
        }
        dismissErrorMessage();
        currentMessage = Snackbar.make(container, text, type == 300 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        currentMessageType = type;
        currentMessage.show();
    }

    public static void showMessageRes(final int resId, final int style) {
        showMessage(resId, style);
    }

    /**
     * Clears what a screen left on the main screen when it goes away: its message.
     */
    public static void cleanUp() {
        dismissErrorMessage();
    }

    /**
     * The text, with the argument filled in when there is one.
     */
    public static CharSequence formatText(final String text, final Object argument) {
        return argument == null ? text : String.format(text, argument);
    }

    /**
     * Shows the string resource as the message of the type.
     */
    public static void showMessage(final int textId, final int type) {
        showMessage(type, SwaApp.instance.getString(textId));
    }

    public static void showMessageResource(final int textId, final int type) {
        showMessage(textId, type);
    }

    /**
     * Opens the list of all bonus partners.
     */
    public static void openAllPartners() {
        if (SwaApp.instance.mainActivity != null) {
            SwaApp.instance.mainActivity.openFragment(new de.zenletor.smartcity.components.bonus.fragments.AllPartnersFragment(), 4);
        }
    }

    /**
     * Tells the user that the bonus pages need a login.
     */
    public static void showLoginRequiredMessage() {
        showMessage(R.string.bonus_login_required_message, 300);
    }

    /**
     * The bonus data is stored and shown: the progress spinner of a scan goes.
     */
    public static void handleBonusItemsPopulated() {
        if (SwaApp.instance.mainActivity != null && SwaApp.instance.mainActivity.progressView != null) {
            SwaApp.instance.mainActivity.progressView.hide();
        }
    }

    /**
     * Shows the string resource as a toast: type 300 (an error) long, others short.
     */
    public static void showToast(final int textId, final int type) {
        android.widget.Toast.makeText(SwaApp.instance, textId, type == 300 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The data on screen is up to date again: the message about it goes.
     */
    public static void updateData() {
        dismissErrorMessage();
    }

    /**
     * The first view with the id below root (root excluded), or null.
     */
    public static View findChildViewById(final View root, final int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view with the id in root, root included, or null.
     */
    public static View findView(final View root, final int id) {
        return root.findViewById(id);
    }

    /**
     * Decrypts an answer the server sent with x-lunamas-crypt: AES/CBC/PKCS5Padding with the
     * SHA-256 of the signing key as key; the first 16 bytes are the IV.
     */
    public static byte[] decrypt(final String signingKey, final byte[] data) {
        try {
            final byte[] key = MessageDigest.getInstance("SHA-256").digest(signingKey.getBytes(StandardCharsets.UTF_8));
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (final GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt the answer", e);
        }
    }

    /**
     * The permission state of the context (PackageManager.PERMISSION_GRANTED or _DENIED).
     */
    public static int checkSelfPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Metres from the last location MainActivity's location helper found to the point, or -1 when
     * no location is known yet.
     */
    public static float getDistanceTo(final double latitude, final double longitude) {
        if (SwaApp.instance.mainActivity == null || SwaApp.instance.mainActivity.locationHelper == null
                || SwaApp.instance.mainActivity.locationHelper.lastLocation == null) {
            return -1.0F;
        }
        final android.location.Location point = new android.location.Location("point");
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        return SwaApp.instance.mainActivity.locationHelper.lastLocation.distanceTo(point);
    }

    public static float distanceToCurrentLocation(final double latitude, final double longitude) {
        return getDistanceTo(latitude, longitude);
    }

    public static float distance(final double latitude, final double longitude) {
        return getDistanceTo(latitude, longitude);
    }

    /**
     * "850 m" below a kilometre, else kilometres with one decimal ("1,2 km"); rounded to whole
     * kilometres when roundKilometres is set (inf.).
     */
    public static String formatDistance(final float metres, final boolean roundKilometres) {
        if (metres < 1000.0F) {
            return String.format(java.util.Locale.GERMANY, "%d m", Math.round(metres));
        }
        return String.format(java.util.Locale.GERMANY, roundKilometres ? "%.0f km" : "%.1f km", metres / 1000.0F);
    }

    /**
     * The progress spinner of the main screen goes.
     */
    public static void hideProgress() {
        if (SwaApp.instance.mainActivity != null && SwaApp.instance.mainActivity.progressView != null) {
            SwaApp.instance.mainActivity.progressView.hide();
        }
    }

    /**
     * A screen goes away or its data is stored: its message goes.
     */
    public static void sync() {
        dismissErrorMessage();
    }

    public static void cleanup() {
        dismissErrorMessage();
    }

    public static void clearScreenState() {
        dismissErrorMessage();
    }
}
