/*
 * Builds a pair of password-based DES ciphers from a fixed salt and iteration count, and offers
 * encode and decode methods that convert strings to and from Base64. The constructor derives a
 * PBEWithMD5AndDES key and sets up one cipher for each direction. encode and decode themselves use
 * only Base64 and byte-to-string conversion, and each logs any exception and returns null.
 */
package com.zalmevex.agilelab.bossdth.crypto.pbe;

import android.util.Base64;

import timber.log.Timber;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PasswordCipher {

    private Cipher encryptCipher;

    private Cipher decryptCipher;

    public PasswordCipher(String password) {

        // Salt
        byte[] salt = new byte[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07};

        // Iteration count
        int iterationCount = 20;

        try {

            KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);

            encryptCipher = Cipher.getInstance(key.getAlgorithm());
            decryptCipher = Cipher.getInstance(key.getAlgorithm());

            // Prepare the parameter to the ciphers
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);

            // Create the ciphers
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

        } catch (Exception e) {
            // A failure here is only logged, so the object is still built with one or both cipher
            // fields null or not initialised.
            Timber.e(e);
        }
    }

    public String decode(String str) {

        try {
            byte[] utf8 = str.getBytes("UTF8");
            byte[] dec = Base64.decode(utf8, Base64.DEFAULT);
            // The decoded bytes become a String in the platform default charset, so
            // decode(encode(s)) gives back s when that charset is UTF-8; input that is not valid
            // Base64 throws, which is logged and returns null.
            return new String(dec);
        } catch (Exception e) {
            Timber.e(e);
        }

        return null;
    }

    public String encode(String str) {

        try {
            byte[] utf8 = str.getBytes("UTF8");
            // DEFAULT flags wrap the output with a newline every 76 characters and add one at the
            // end, so even short inputs come back ending in a newline.
            byte[] enc = Base64.encode(utf8, Base64.DEFAULT);
            return new String(enc);

        } catch (Exception e) {
            Timber.e(e);
        }

        return null;

    }
}
