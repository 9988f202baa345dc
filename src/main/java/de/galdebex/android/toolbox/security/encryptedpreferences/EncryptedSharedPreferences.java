/*
 * Reads string preferences stored under encrypted keys in the encrypted_preferences file. init
 * loads or creates the AndroidKeyStore key pair through PreferenceKeys, then builds the shared
 * instance with an RsaEncryptor and an RsaDecryptor over it; edit hands this instance to an
 * EncryptedEditor for writes. getString encodes the key with the encryptor, Base64-decodes the
 * stored text and decrypts it with the decryptor. A failing init leaves instance as it was,
 * because the assignment happens only after construction succeeds.
 */
package de.galdebex.android.toolbox.security.encryptedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.NoSuchPaddingException;

/**
 * Preferences whose keys and values are stored encrypted with an AndroidKeyStore RSA key. init
 * runs once at start; instance stays null when the key store cannot be used.
 */
public final class EncryptedSharedPreferences
    {
        /**
         * Assigned only by init, after the keys and both cipher wrappers were built.
         */
        public static EncryptedSharedPreferences instance;

        public final SharedPreferences sharedPreferences;
        public final RsaEncryptor encryptor;
        public final RsaDecryptor decryptor;

        /**
         * Private, so init is the only way to create an instance.
         */
        private EncryptedSharedPreferences(final SharedPreferences preferences, final PreferenceKeys keys)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException
        {
            this.sharedPreferences = preferences;
            this.encryptor = new RsaEncryptor(keys);
            this.decryptor = new RsaDecryptor(keys);
        }

        public static void init(final Context context)
            throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException, InvalidAlgorithmParameterException, NoSuchPaddingException, InvalidKeyException, NoSuchProviderException
        {
            // A second init replaces instance with a new object over the same file and the same
            // alias-named key, so stored values stay readable.
            instance = new EncryptedSharedPreferences(
                    context.getSharedPreferences("encrypted_preferences", Context.MODE_PRIVATE),
                    new PreferenceKeys(context));
        }

        public final EncryptedEditor edit()
        {
            // Each call returns a new editor bound to this instance.
            return new EncryptedEditor(this);
        }

        /**
         * The decrypted value, or defaultValue when it is missing or cannot be decrypted.
         */
        public final String getString(final String key, final String defaultValue)
        {
            try
            {
                final String stored;
                // The lookup uses the encoded key, so a read finds a value only if encodeKey
                // yields the same string the editor stored it under.
                stored = this.sharedPreferences.getString(this.encryptor.encodeKey(key), null);
                if (stored == null)
                    return defaultValue;
                // The stored text is NO_WRAP Base64 of the ciphertext; the decrypted bytes are
                // read as UTF-8.
                return new String(this.decryptor.decrypt(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            }
            catch (final Exception exception)
            {
                // Any exception, such as bad Base64 or a key that no longer matches, is logged
                // with the plain key and becomes defaultValue, so callers cannot tell a missing
                // value from an unreadable one.
                Log.e("EncryptedPreferences", "cannot read " + key, exception);
                return defaultValue;
            }
        }
    }
