package com.tornerel.ads.core.internal.adconfig.model;

/**
 * The config's app-wide settings.
 */
public class Global {
    /** Setting for the SDK server; its shipped value is the config's server_url. */
    public static final String SERVER_URL_PROPERTY = "tornerel.server_url";

    private final String serverUrl;
    private final TipsConfig tipsConfig;

    public Global(String serverUrl, TipsConfig tipsConfig) {
        this.serverUrl = serverUrl;
        this.tipsConfig = tipsConfig;
    }

    /** The SDK server's base URL, ending with '/'. */
    public String getServerUrl() {
        // A set system property of this name replaces the config's value; it is read on every
        // call, so it can change at run time.
        return System.getProperty(SERVER_URL_PROPERTY, serverUrl);
    }

    public TipsConfig getTipsConfig() {
        return tipsConfig;
    }
}
