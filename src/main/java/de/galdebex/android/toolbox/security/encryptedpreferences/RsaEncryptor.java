package de.galdebex.android.toolbox.security.encryptedpreferences;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts values with keySource's public key (RSA/ECB/PKCS1Padding, the counterpart of
 * RsaDecryptor) and turns keys into their SHA-256, both as Base64 text.
 */
public final class RsaEncryptor
    {
        public final PreferenceKeys keySource;

        public RsaEncryptor(final PreferenceKeys source)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException
        {
            this.keySource = source;
            // Fails at init, not at the first write, when the cipher cannot be used.
            cipher().init(Cipher.ENCRYPT_MODE, source.publicKey);
        }

        private static Cipher cipher()
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException
        {
            return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
        }

        public final String encodeKey(final String key)
            throws NoSuchAlgorithmException
        {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }

        public final String encrypt(final String value)
            throws GeneralSecurityException
        {
            final Cipher cipher;
            cipher = cipher();
            cipher.init(Cipher.ENCRYPT_MODE, this.keySource.publicKey);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
    }
