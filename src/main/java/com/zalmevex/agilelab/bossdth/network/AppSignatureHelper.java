/*
 * Produces short hashes that identify this app's package together with its signing certificates.
 * getAppSignatures reads its own package's signatures through the wrapped context's PackageManager
 * and passes each one, with the package name, to computeHash. A signature whose hash cannot be
 * computed is skipped, and a missing package gives an empty list.
 */
package com.zalmevex.agilelab.bossdth.network;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class AppSignatureHelper extends ContextWrapper {
    public final static String TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context base) {

        super(base);
    }

    /**
     * Computes the 11 character hash of the package name and the signature
     *
     * @return the hash, or null if SHA-256 is not available
     */

    private static String computeHash(String pkg, String schar) {
        // The hashed text is the package name, one space, then the signature's character form,
        // encoded as UTF-8.
        String appInfo = pkg + " " + schar;
        String hash = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // The 32-byte digest is cut below to its first 9 bytes; 72 bits encode to exactly 12
            // Base64 characters with no padding, and keeping 11 of them leaves 66 bits.
            byte[] hashSignature = messageDigest.digest();

            // truncated into 9 bytes
            hashSignature = Arrays.copyOfRange(hashSignature, 0, 9);
            // encode into Base64
            String base64EncodedHash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // base64 encoded has would be 12 chars long.
            // We need only 11 chars.
            hash = base64EncodedHash.substring(0, 11);
            // Logged at debug level under TAG, so the hash for each signature can be read from the
            // log.
            Timber.tag(TAG).d("pkg: %s -- hash: %s", pkg, hash);

        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
        }
        return hash;
    }


    public ArrayList<String> getAppSignatures() {
        ArrayList<String> signatureList = new ArrayList<>();
        try {
            final String packageName = getPackageName();
            final PackageManager packageManager = getPackageManager();
            // Each certificate returned for this package yields one list entry, in the order the
            // package manager gives them.
            final Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = computeHash(packageName, signature.toCharsString());
                if (hash != null) {
                    signatureList.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return signatureList;
    }
}
