package com.prirato.strategy.normal.net;

public class ApiUrls {
    /** A URL under the host, built by appending paths. */
    public static StringBuilder newBuilder(String host) {
        // No separator is added. Host "h/" plus "assets" gives "h/assets", but host "h" gives
        // "hassets".
        return new StringBuilder(host);
    }
}
