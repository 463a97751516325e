/*
 * Holds no Facebook-specific settings, since its Builder offers only build(), which yields a
 * NetworkConfig subtype for code that takes network configs.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class FacebookGlobalConfig extends NetworkConfig {
    protected static String TAG = "FacebookGlobalConfig";
    private Builder mBuilder;

    public static Builder Builder() {
        return new Builder();
    }

    private FacebookGlobalConfig(Builder builder) {
        this.mBuilder = builder;
    }

    public static class Builder {
        protected Builder() {
        }

        public FacebookGlobalConfig build() {
            return new FacebookGlobalConfig(this);
        }
    }
}
