/*
 * Decrypts bytes with RSA and PKCS#1 padding, using the private key of the given PreferenceKeys
 * through the AndroidOpenSSL provider. decrypt reads the plaintext one byte at a time from a
 * CipherInputStream into a list, then copies it into an array of exactly that length.
 */
package de.galdebex.android.toolbox.security.encryptedpreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

public final class RsaDecryptor
    {
        public final PreferenceKeys keySource;

        public RsaDecryptor(final PreferenceKeys source)
        {
            this.keySource = source;
        }

        public final byte[] decrypt(final byte[] input)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException
        {
            final Cipher cipher;
            // A missing provider or transformation surfaces as the declared
            // NoSuchProviderException or NoSuchAlgorithmException.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            cipher.init(Cipher.DECRYPT_MODE, this.keySource.privateKey);
            final CipherInputStream cipherInputStream;
            cipherInputStream = new CipherInputStream(new ByteArrayInputStream(input), cipher);
            final ArrayList<Byte> values;
            values = new ArrayList<>();
            int interimResult;
            while (true)
            {
                // read returns 0 to 255 for each byte and -1 at the end of the stream. The cast
                // back to byte turns values above 127 into negatives, e.g. 200 becomes -56.
                if((interimResult = cipherInputStream.read()) == -1)
                    break;
                values.add((byte) interimResult);
            }
            final byte[] bytes;
            bytes = new byte[values.size()];
            for (interimResult = 0; interimResult < bytes.length; interimResult++)
                bytes[interimResult] = values.get(interimResult);
            cipherInputStream.close();
            return bytes;
        }
    }
