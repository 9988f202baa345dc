/*
 * Initializes the process-wide services and exposes them, along with the current activity
 * references, through the static instance field. onCreate sets up Sugar ORM, creates the Otto bus,
 * publishes instance, configures and registers the LunaMas client, and then initializes
 * EncryptedSharedPreferences, logging the name of any exception instead of rethrowing it. Other
 * classes reach lunaMasClient, currentActivity and introActivity through instance, so these are
 * only usable after onCreate. The activity fields are filled in and cleared by the activities
 * themselves.
 */
package de.zenletor.smartcity;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;

import com.orm.SugarContext;
import com.squareup.otto.Bus;

import de.galdebex.android.lunamas.LunaMas;
import de.galdebex.android.toolbox.security.encryptedpreferences.EncryptedSharedPreferences;
import de.zenletor.smartcity.activities.IntroActivity;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.utils.CameraPermissionHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.NoSuchPaddingException;

/**
 * Here the application is initialized and terminated.
 */
public class SwaApp extends Application {

    public Bus bus;

    public CameraPermissionHelper appUtils;

    public LunaMas lunaMasClient;
    /**
     * hideKeyboard and showFragment both dereference this field without a null check, so it must
     * be set before either is called.
     */
    public MainActivity mainActivity;
    /**
     * The activity in front (MainActivity sets itself).
     */
    public android.app.Activity currentActivity;
    public IntroActivity introActivity;
    /**
     * Assigned in onCreate before LunaMas is attached, and null before that.
     */
    public static SwaApp instance;

    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentFocusedView = mainActivity.getCurrentFocus();
        // When no view in mainActivity has focus, a new unattached View is used instead. Its
        // window token is null.
        if (currentFocusedView == null) {
            currentFocusedView = new View(mainActivity);
        }

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @Override
    public final void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext and before onCreate, so classes in secondary dex
        // files can be loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    public final void initApp() {
        // Application.onCreate is reached only through this call. The overriding onCreate below
        // doesn't call super itself.
        super.onCreate();

        SugarContext.init(this);
    }

    public final void terminateApp() {
        // Likewise, Application.onTerminate is reached only through this call.
        super.onTerminate();

        SugarContext.terminate();
    }

    public final void showFragment(Fragment fragment) {
        mainActivity.replaceFragment(fragment, 4);
    }

    @Override
    public final void onCreate() {

        initApp();
        bus = new Bus();
        // instance is published before the LunaMas setup, so code reached from attach and register
        // can already read SwaApp.instance.
        instance = this;

        LunaMas lunaMas = new LunaMas();
        // The LunaMas calls run in this fixed order: attach, app token, signing key, base URL,
        // crypt, register. The client is stored in lunaMasClient only after register returns.
        lunaMas.attach(instance);
        lunaMas.setAppToken();
        lunaMas.setSigningKey();
        lunaMas.setBaseUrl();
        lunaMas.enableCrypt();
        lunaMas.register();
        lunaMasClient = lunaMas;

        SugarContext.init(this);

        // An empty string means success. Each catch replaces it with the exception's name, and
        // only that name is logged, not the message or the stack trace.
        String errorIdentifier = "";

        try {
            EncryptedSharedPreferences.init(this.getApplicationContext());
        } catch (IOException e) {
            errorIdentifier = "IOEXCEPTION";
        } catch (CertificateException e) {
            errorIdentifier = "CertificateException";
        } catch (NoSuchAlgorithmException e) {
            errorIdentifier = "NoSuchAlgorithmException";
        } catch (KeyStoreException e) {
            errorIdentifier = "KeyStoreException";
        } catch (UnrecoverableEntryException e) {
            errorIdentifier = "UnrecoverableEntryException";
        } catch (InvalidAlgorithmParameterException e) {
            errorIdentifier = "InvalidAlgorithmParameterException";
        } catch (NoSuchPaddingException e) {
            errorIdentifier = "NoSuchPaddingException";
        } catch (InvalidKeyException e) {
            errorIdentifier = "InvalidKeyException";
        } catch (NoSuchProviderException e) {
            errorIdentifier = "NoSuchProviderException";
        }

        if (!errorIdentifier.equals("")) {
            Log.e("EncryptedPreferences", errorIdentifier);
        }

    }

    @Override
    public final void onTerminate() {
        // Android doesn't call onTerminate on production devices, so Sugar shutdown through this
        // path only happens in emulated process environments.
        terminateApp();
    }
}
