/* Stand-in for AppLovin's AppLovinMediationProvider (com.applovin.sdk): plain, no network. */
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
