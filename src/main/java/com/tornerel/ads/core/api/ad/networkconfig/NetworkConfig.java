package com.tornerel.ads.core.api.ad.networkconfig;

/**
 * Base of a network's app-wide settings.
 */
public class NetworkConfig {
    /**
     * Empty base for each network's settings type, which is looked up by its class.
     */
    public NetworkConfig() {
    }
}
