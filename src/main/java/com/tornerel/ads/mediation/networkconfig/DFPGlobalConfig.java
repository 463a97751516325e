/*
 * Gathers DFP test device ids with a chained Builder and hands them out from the built config.
 * getTestDeviceList returns the builder's live list, not a copy, so later additions or caller
 * edits to that list are seen by everyone holding it.
 */
package com.tornerel.ads.mediation.networkconfig;

import android.text.TextUtils;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DFPGlobalConfig extends NetworkConfig {
    protected static String logTag = "DFPGlobalConfig";

    private Builder builder;

    public static Builder Builder() {
        return new Builder();
    }

    private DFPGlobalConfig(Builder builder) {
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
         * Rejects null or empty ids with an error log; the same id can be added more than once.
         */
        public Builder addTestDevice(String testDevice) {
            if (!TextUtils.isEmpty(testDevice)) {
                testDevices.add(testDevice);
            } else {
                LogUtil.e(logTag, "addTestDevice Can't Be Null");
            }

            return this;
        }

        public DFPGlobalConfig build() {
            return new DFPGlobalConfig(this);
        }
    }
}
