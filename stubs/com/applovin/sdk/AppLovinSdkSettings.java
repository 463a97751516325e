/* Stand-in for AppLovin's AppLovinSdkSettings (com.applovin.sdk): plain, no network; keeps what it is given. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private volatile boolean verboseLogging;
    private volatile boolean muted;

    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
