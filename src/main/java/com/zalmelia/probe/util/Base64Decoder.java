/*
 * Decodes standard Base64 text into a UTF-8 string.
 */
package com.zalmelia.probe.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Base64Decoder {
    public static String decodeBase64(String input) {
        // Malformed Base64 throws IllegalArgumentException from here, and it is not caught. The
        // "err" value is returned only if UTF-8 decoding raises UnsupportedEncodingException.
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        String result = "err";
        try {
            result = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
