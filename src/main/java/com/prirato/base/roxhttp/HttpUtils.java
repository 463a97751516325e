package com.prirato.base.roxhttp;

import java.util.HashMap;
import java.util.Map;

/**
 * A new map on each call, so headers a caller adds reach no other request.
 */
public class HttpUtils {
    /** Headers of a JSON POST to the rewards server. */
    public static Map<String, String> generatePriraToPostHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        return headers;
    }
}
