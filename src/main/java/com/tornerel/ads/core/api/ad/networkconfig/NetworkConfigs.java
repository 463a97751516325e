package com.tornerel.ads.core.api.ad.networkconfig;

/**
 * App-wide network settings by type. The app registers none, so every lookup finds nothing.
 */
public class NetworkConfigs {

    public static <T extends NetworkConfig> T getGlobalNetworkConfig(Class<T> configClass) {
        // Always null, whatever class is passed. Callers must handle a missing config.
        return null;
    }
}
