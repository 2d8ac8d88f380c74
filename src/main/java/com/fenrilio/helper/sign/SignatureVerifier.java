/*
 * Reads the fingerprint from the @SignCheck on the target's class, drops every colon and any
 * whitespace at its ends, and compares it, ignoring case, with the lowercase hex SHA-256 of each
 * certificate the package reports. The first match answers true. Any exception on the way, such as
 * an unknown package or a missing digest, ends in false.
 */
package com.fenrilio.helper.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Checks the app's signing certificate against the fingerprint in the target's @SignCheck.
 */
public class SignatureVerifier {

    /* 签名校验：只有签名证书的SHA-256与@SignCheck一致时返回true */
    public static boolean verify(Context context, Object target) {
        try {
            // SignCheck is @Inherited, so a target whose superclass carries the annotation is
            // found here too.
            SignCheck xCheck = target.getClass().getAnnotation(SignCheck.class);
            String xExpected = xCheck == null ? "" : xCheck.value().replace(":", "").trim();
            if (xExpected.length() == 0) {
                return false;
            }
            for (Signature signature : signatures(context)) {
                if (sha256(signature.toByteArray()).equalsIgnoreCase(xExpected)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static Signature[] signatures(Context context) throws Exception {
        PackageManager xManager = context.getPackageManager();
        // From Android P on, signingInfo gives the current signers, and GET_SIGNATURES is
        // deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo xInfo = xManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            return xInfo.signingInfo.getApkContentsSigners();
        }
        return xManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder xHex = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, so the result is 64 characters; a
        // byte of -1 prints as ff because %02x formats a byte's unsigned value.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            xHex.append(String.format("%02x", b));
        }
        return xHex.toString();
    }

}
