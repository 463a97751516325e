/*
 * Collects AdMob test device ids through a chained Builder and exposes them from the built config.
 * getTestDeviceList returns the builder's own list, so ids added after build(), or edits made to
 * the returned list, show up in every later call.
 */
package com.tornerel.ads.mediation.networkconfig;

import android.text.TextUtils;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdMobGlobalConfig extends NetworkConfig {
    protected static String logTag = "AdMobGlobalConfig";

    private Builder builder;

    public static Builder Builder() {
        return new Builder();
    }

    private AdMobGlobalConfig(Builder builder) {
        this.builder = builder;
    }

    public List<String> getTestDeviceList() {
        return builder.testDevices;
    }

    public static class Builder{
        private List<String> testDevices = new ArrayList<>();

        protected Builder() {
        }

        /**
         * Null and empty strings are rejected with an error log; duplicates are not filtered, so
         * adding one id twice stores it twice.
         */
        public Builder addTestDevice(String testDevice) {
            if (!TextUtils.isEmpty(testDevice)) {
                testDevices.add(testDevice);
            } else {
                LogUtil.e(logTag, "addTestDevice Can't Be Null");
            }

            return this;
        }

        public AdMobGlobalConfig build() {
            return new AdMobGlobalConfig(this);
        }
    }
}
