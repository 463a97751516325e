package com.zalmelia.probe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesEncryptorTest {
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void zeroPadsToTheBlockAndEncryptsWithCbc() {
        // Expected values computed independently with openssl enc -aes-128-cbc -nopad.
        assertEquals("HHAa6JuwkhCcqCs2K/l+rA==", AesEncryptor.encrypt("hello probe", KEY, IV));
        // A 16-byte plaintext fills one block, so it gets no zero padding and still yields 16
        // bytes (24 Base64 characters).
        assertEquals("ZXXPazdHnZIVM3/5dn/nhg==", AesEncryptor.encrypt(KEY, KEY, IV));
    }

    @Test
    public void badKeyLengthGivesNull() {
        // "short" is 5 bytes, which is not an AES key length.
        assertNull(AesEncryptor.encrypt("hello", "short", IV));
    }
}
