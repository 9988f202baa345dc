package de.galdebex.android.toolbox.security.encryptedpreferences;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import java.security.KeyStoreException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric has no AndroidKeyStore: init must fail with a checked exception that SwaApp.onCreate
 * catches and logs, not with one that stops the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedSharedPreferencesTest {

    @Test
    public void initWithoutKeyStoreFailsCaught() throws Exception {
        try {
            EncryptedSharedPreferences.init(RuntimeEnvironment.getApplication());
            fail("init worked without an AndroidKeyStore");
        } catch (KeyStoreException expected) {
            assertNull(EncryptedSharedPreferences.instance);
        }
    }
}
