/*
 * Loads the RSA key pair under the alias encrypted_preferences from the AndroidKeyStore,
 * generating it first when the alias is absent. Generation stores the pair in the key store
 * itself, so both paths then read the entry back and expose its private key and its certificate's
 * public key. EncryptedSharedPreferences.init builds this first, and any key store failure
 * propagates out of the constructor.
 */
package de.galdebex.android.toolbox.security.encryptedpreferences;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

/**
 * The RSA key pair of the encrypted preferences, kept in the AndroidKeyStore and made there on the
 * first start.
 */
public final class PreferenceKeys
    {
        /**
         * Used as both the entry alias and the certificate subject; a different alias gives a new
         * key pair, under which values encrypted with the old pair no longer decrypt.
         */
        private static final String ALIAS = "encrypted_preferences";

        public final PrivateKey privateKey;
        public final PublicKey publicKey;

        public PreferenceKeys(final Context context)
            throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException, InvalidAlgorithmParameterException, NoSuchProviderException
        {
            final KeyStore keyStore;
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded before use and takes no stream or password.
            keyStore.load(null);
            if (!keyStore.containsAlias(ALIAS))
            {
                final Calendar start = Calendar.getInstance();
                final Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid from now for 30 years, so a pair made in
                // year Y ends in year Y+30.
                end.add(Calendar.YEAR, 30);
                final KeyPairGenerator generator;
                generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(ALIAS)
                        .setSubject(new X500Principal("CN=" + ALIAS))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build());
                // generateKeyPair stores the pair under ALIAS in the key store, so its return
                // value is discarded and the entry is read below.
                generator.generateKeyPair();
            }
            final KeyStore.PrivateKeyEntry entry;
            // The cast expects a private-key entry, which is what the generation above creates;
            // getEntry takes no protection parameter.
            entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(ALIAS, null);
            this.privateKey = entry.getPrivateKey();
            // The public key comes from the entry's self-signed certificate.
            this.publicKey = entry.getCertificate().getPublicKey();
        }
    }
