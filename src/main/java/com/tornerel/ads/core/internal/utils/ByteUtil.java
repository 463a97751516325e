package com.tornerel.ads.core.internal.utils;

import java.io.UnsupportedEncodingException;

public class ByteUtil {

    /**
     * Throws for a charset name the runtime does not know.
     */
    public static byte[] toBytes(String text, String charset) throws UnsupportedEncodingException {
        return text.getBytes(charset);
    }
}
