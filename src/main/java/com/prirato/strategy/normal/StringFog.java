package com.prirato.strategy.normal;

/** The strings given to decrypt are not decoded here: each one is returned as it is. */
public class StringFog {
    /**
     * Returns its argument, null included, unchanged.
     */
    public static String decrypt(String data) {
        return data;
    }
}
