/*
 * Encrypts a string with an RSA public key read from an app asset and returns the result as Base64
 * text. Each encrypt call reopens the asset, Base64-decodes its text into an X.509 public key
 * spec, builds an RSA cipher with PKCS#1 padding, and encrypts the input's UTF-8 bytes. Failures
 * are thrown to the caller as checked exceptions.
 */
package com.zalmevex.agilelab.bossdth.crypto.aes;

import android.content.Context;
import android.util.Base64;

import com.zalmevex.agilelab.bossdth.di.ServiceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    /**
     * Taken from the service locator when each instance is constructed, so the locator must
     * already hold the app context at that point.
     */
    Context context = ServiceLocator.INSTANCE.provideAppContext();

    public String encrypt(String data) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        String theString;
        try (InputStream inputStream = context.getAssets().open("mboss2pk.pem")) {
            theString = org.apache.commons.io.IOUtils.toString(inputStream);
        }

        // The whole asset text is decoded as Base64 as it stands, so it must hold only the Base64
        // form of a DER X.509 public key.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(theString, Base64.DEFAULT));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));

        // With PKCS#1 padding one doFinal accepts at most the modulus length minus 11 bytes, for
        // example 245 bytes for a 2048-bit key; longer input throws IllegalBlockSizeException.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)),
                Base64.DEFAULT);
    }

}
