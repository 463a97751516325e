/*
 * Carries no AppLovin banner settings: its Builder has no setters, and build() only yields a
 * NetworkConfig subtype to pass where the core API takes one.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class AppLovinBannerConfig extends NetworkConfig {
    private Builder builder;

    public static Builder Builder() {
        return new Builder();
    }

    private AppLovinBannerConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        protected Builder() {
        }

        public AppLovinBannerConfig build() {
            return new AppLovinBannerConfig(this);
        }
    }
}
