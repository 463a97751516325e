/*
 * Encrypts a string with AES in CBC mode and returns the ciphertext as single-line Base64, or null
 * if any step fails.
 */
package com.zalmelia.probe.util;

import android.util.Base64;

import com.tornerel.ads.core.api.utils.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    public static String encrypt(String text, String key, String iv) {
        String encryptedBase64 = null;
        try {
            // With NoPadding the cipher rejects input that is not a whole number of blocks, which
            // is why the plaintext is padded by hand below.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            // Zero-pad the plaintext up to a multiple of the block size.
            byte[] dataBytes = text.getBytes();
            int plaintextLength = dataBytes.length;
            // AES blocks are 16 bytes, so a 20-byte text becomes 20 + (16 - 4) = 32 bytes, while a
            // 16-byte text stays at 16 with no extra block. Java zero-fills the new array's tail,
            // so decrypted output ends with those zero bytes.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // The key must encode to 16, 24 or 32 UTF-8 bytes and the IV to 16 bytes, or init
            // throws. The text and the IV use the platform default charset, while the key uses
            // UTF-8.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            encryptedBase64 = Base64.encodeToString(encrypted, Base64.NO_WRAP).trim();
        } catch (Exception e) {
            // Any failure, including a null argument, is logged, and the method then returns null.
            LogUtil.e(null, "encrypt error : " + e);
        }
        return encryptedBase64;
    }
}
