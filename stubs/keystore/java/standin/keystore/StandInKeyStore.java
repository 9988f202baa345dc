/*
 * STAND-IN, not part of the app: a plain stand-in for the Android keystore, which is a device the
 * test machine lacks (Robolectric has no "AndroidKeyStore" or "AndroidOpenSSL" provider). It
 * keeps RSA key pairs in memory under their alias and hands the cipher work to the JDK's own
 * RSA/ECB/PKCS1Padding. Tests call install() before the app starts.
 */
package standin.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * Keeps generated RSA pairs in one JVM-wide map by alias, filled by the generator and read by the
 * keystore view, while the cipher hands its work to the JDK's own RSA. Unlike Android's keystore,
 * entries live only in memory and are lost when the JVM ends, and private keys are ordinary
 * extractable JDK keys.
 */
public final class StandInKeyStore {

    static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

    private StandInKeyStore() {
    }

    /** Registers the "AndroidKeyStore" and "AndroidOpenSSL" stand-ins (once). */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            final Provider keyStore = new Provider("AndroidKeyStore", "1.0", "stand-in keystore") { };
            keyStore.put("KeyStore.AndroidKeyStore", Store.class.getName());
            keyStore.put("KeyPairGenerator.RSA", Generator.class.getName());
            Security.addProvider(keyStore);
        }
        if (Security.getProvider("AndroidOpenSSL") == null) {
            final Provider openSsl = new Provider("AndroidOpenSSL", "1.0", "stand-in cipher") { };
            openSsl.put("Cipher.RSA/ECB/PKCS1Padding", Rsa.class.getName());
            Security.addProvider(openSsl);
        }
    }

    /** Removes both stand-ins again (the providers are global to the JVM the tests share). */
    public static synchronized void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidOpenSSL");
        ENTRIES.clear();
    }

    /** The certificate of a stored pair: it only carries the public key. */
    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(final PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(final PublicKey k) { }
        @Override public void verify(final PublicKey k, final String sigProvider) { }
        @Override public String toString() { return "stand-in certificate"; }
        @Override public PublicKey getPublicKey() { return key; }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        /**
         * Ignores the key size, which Android's keystore takes from the spec.
         */
        @Override
        public void initialize(final int keysize, final SecureRandom random) {
        }

        /**
         * Reads only the alias from the spec, by reflection; the purposes, paddings and key size
         * that Android's keystore honours are ignored, and every pair is 2048-bit.
         */
        @Override
        public void initialize(final AlgorithmParameterSpec params, final SecureRandom random) {
            try {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                final KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(2048);
                final KeyPair pair = rsa.generateKeyPair();
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(),
                        new Certificate[] {new PublicKeyCertificate(pair.getPublic())}));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public KeyStore.Entry engineGetEntry(final String alias, final KeyStore.ProtectionParameter protection) {
            return ENTRIES.get(alias);
        }
        @Override public Key engineGetKey(final String alias, final char[] password) {
            final KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getPrivateKey();
        }
        @Override public Certificate[] engineGetCertificateChain(final String alias) {
            final KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificateChain();
        }
        @Override public Certificate engineGetCertificate(final String alias) {
            final KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificate();
        }
        /**
         * Always the current time, not the time the entry was made as in Android's keystore.
         */
        @Override public Date engineGetCreationDate(final String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(final String alias, final Key key, final char[] password, final Certificate[] chain) {
            ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        }
        @Override public void engineSetKeyEntry(final String alias, final byte[] key, final Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetCertificateEntry(final String alias, final Certificate cert) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineDeleteEntry(final String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(final String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(final String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(final String alias) { return false; }
        @Override public String engineGetCertificateAlias(final Certificate cert) { return null; }
        @Override public void engineStore(final OutputStream stream, final char[] password) { }
        @Override public void engineLoad(final InputStream stream, final char[] password) { }
    }

    public static final class Rsa extends CipherSpi {
        private final Cipher jdk;

        public Rsa() throws Exception {
            jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        }

        @Override protected void engineSetMode(final String mode) { }
        @Override protected void engineSetPadding(final String padding) { }
        @Override protected int engineGetBlockSize() { return jdk.getBlockSize(); }
        @Override protected int engineGetOutputSize(final int inputLen) { return jdk.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return jdk.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return jdk.getParameters(); }
        @Override protected void engineInit(final int opmode, final Key key, final SecureRandom random) throws java.security.InvalidKeyException {
            jdk.init(opmode, key, random);
        }
        @Override protected void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec params, final SecureRandom random) throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            jdk.init(opmode, key, params, random);
        }
        @Override protected void engineInit(final int opmode, final Key key, final AlgorithmParameters params, final SecureRandom random) throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            jdk.init(opmode, key, params, random);
        }
        @Override protected byte[] engineUpdate(final byte[] input, final int offset, final int len) {
            return jdk.update(input, offset, len);
        }
        @Override protected int engineUpdate(final byte[] input, final int offset, final int len, final byte[] output, final int outOffset) throws javax.crypto.ShortBufferException {
            return jdk.update(input, offset, len, output, outOffset);
        }
        @Override protected byte[] engineDoFinal(final byte[] input, final int offset, final int len) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return input == null ? jdk.doFinal() : jdk.doFinal(input, offset, len);
        }
        @Override protected int engineDoFinal(final byte[] input, final int offset, final int len, final byte[] output, final int outOffset) throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return input == null ? jdk.doFinal(output, outOffset) : jdk.doFinal(input, offset, len, output, outOffset);
        }
    }
}
