package com.tornerel.ads.core.internal.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's payload cipher: AES-128/CBC/PKCS5, the AES key being the MD5 of the key string. Request
 * bodies are encrypted with a key and IV string; answers come Base64 encoded as IV (16 bytes) followed
 * by the cipher text, under a key string only (the app id).
 */
public class CryptoUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * MD5 yields 16 bytes, the length of both an AES-128 key and a CBC IV, so any key or IV string
     * fits.
     */
    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encrypt(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV comes from the iv string and is not put in the output. The same data, key and iv
        // always give the same cipher text.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
        return cipher.doFinal(data);
    }

    /** The text of a Base64 answer, or null if it does not decrypt under this key. */
    public static String decrypt(String data, String key) {
        try {
            // Bad Base64, input shorter than 16 bytes or bad padding all throw, and the method
            // returns null.
            byte[] raw = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(raw, 0, 16)));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
