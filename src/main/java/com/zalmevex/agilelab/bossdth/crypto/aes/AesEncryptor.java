/*
 * Encrypts a string with AES in CBC mode, using a key derived from a password with PBKDF2, and
 * returns the ciphertext together with the values used to produce it. The public encrypt method
 * turns the text into UTF-8 bytes and passes them to encryptWithKey. That method draws a fresh
 * random salt and IV on each call, gets the key from deriveKey, and packs the ciphertext, IV, salt
 * and password into an EncryptedPayload. Any exception on the way is logged and becomes a null
 * result.
 */
package com.zalmevex.agilelab.bossdth.crypto.aes;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class AesEncryptor {

    private EncryptedPayload encryptWithKey(byte[] data, String password) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        final SecureRandom saltRandomizer = new SecureRandom();
        // 32 random bytes of salt, new on every call, so the same password gives a different key
        // each time; the salt goes into the payload because the same key can only be derived again
        // with it.
        byte[] salt = new byte[32];
        saltRandomizer.nextBytes(salt);

        byte[] derivedKey = deriveKey(password, salt);
        SecretKeySpec secretKeySpec = new SecretKeySpec(derivedKey, "AES");

        Cipher cipher;
        // PKCS5 padding always adds 1 to 16 bytes, so a 10-byte plaintext becomes 16 bytes of
        // ciphertext and a 16-byte plaintext becomes 32.
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The IV length follows the cipher's block size, which is 16 bytes for AES, and the IV
        // comes from the same SecureRandom as the salt.
        byte[] iv = new byte[cipher.getBlockSize()];
        saltRandomizer.nextBytes(iv);
        IvParameterSpec ivParams = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParams);
        byte[] cipherText = cipher.doFinal(data);

        EncryptedPayload payload = new EncryptedPayload();
        payload.setCipherText(cipherText);
        payload.setIv(iv);
        payload.setPassword(password);
        payload.setSalt(salt);

        return payload;
    }

    private byte[] deriveKey(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {

        // 1000 iterations and a 256-bit key size give a 32-byte array, which SecretKeySpec wraps
        // as an AES-256 key.
        int iterations = 1000;
        int keySize = 256;
        PBEKeySpec ks = new PBEKeySpec(password.toCharArray(), salt, iterations, keySize);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        return skf.generateSecret(ks).getEncoded();
    }

    public EncryptedPayload encrypt(String plaintext, String password) {

        try {
            // Any failure, including a null plaintext, is caught below and returned as null, so
            // callers must check the result for null.
            return encryptWithKey(plaintext.getBytes("UTF-8"), password);
        } catch (Exception e) {
            Timber.e(e);
        }

        return null;
    }

}
