/*
 * Checks that EncryptedSharedPreferences, running over StandInKeyStore for the whole class,
 * returns a stored string after a second init and that the raw "encrypted_preferences" file shows
 * neither the key name nor the value in plain form. The keystore is installed once before the test
 * and removed afterwards, and the shared static instance is cleared at the same point.
 */
package de.zenletor.smartcity.components.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import de.galdebex.android.toolbox.security.encryptedpreferences.EncryptedSharedPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.keystore.StandInKeyStore;

/**
 * The encrypted preferences over the keystore stand-in: a value reads back equal and is not
 * stored in plain text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedPreferencesTest {

    @BeforeClass
    public static void keystore() {
        StandInKeyStore.install();
    }

    @AfterClass
    public static void noKeystore() {
        StandInKeyStore.uninstall();
        // Resetting the static instance means a later init in another class starts from null
        // rather than from this class's object.
        EncryptedSharedPreferences.instance = null;
    }

    @Test
    public void valueReadsBackEqualAndIsStoredEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EncryptedSharedPreferences.init(context);
        EncryptedSharedPreferences.instance.edit().putString("KEY_EMAIL", "anna@example.org").commit();

        // init runs again before the read, so the value is read back after a second initialisation
        // and not only straight after the write.
        EncryptedSharedPreferences.init(context);
        assertEquals("anna@example.org", EncryptedSharedPreferences.instance.getString("KEY_EMAIL", null));
        // getAll().toString() joins every raw stored key and value into one string, so one
        // contains check per text covers both the key name and the plain address.
        String stored = context.getSharedPreferences("encrypted_preferences", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored.contains("anna@example.org") || stored.contains("KEY_EMAIL"));
    }
}
