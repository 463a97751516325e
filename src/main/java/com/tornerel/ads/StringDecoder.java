package com.tornerel.ads;

/**
 * The decoder of the SDK's hidden strings. Nothing is decoded: a string is returned as it is given.
 */
public class StringDecoder {

    public static String decode(String text) {
        // Callers get back the very reference they passed, null included.
        return text;
    }
}
