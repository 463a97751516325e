/* Stand-in for AppLovin's AppLovinSdkSettings (com.applovin.sdk): plain, no network; the settings change nothing in the stand-in, so they are not kept. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verboseLogging) {
    }

    public void setMuted(boolean muted) {
    }
}
