package com.prirato.strategy.normal.request;

import com.prirato.strategy.normal.net.ApiUrls;

public class MissionUrls {
    /**
     * Both URLs append their path directly to host, as ApiUrls does, with no separator added.
     */
    public static String submitUrl(String host) {
        return ApiUrls.newBuilder(host).append("mission/submit").toString();
    }

    public static String claimUrl(String host) {
        return ApiUrls.newBuilder(host).append("mission/claim").toString();
    }
}
