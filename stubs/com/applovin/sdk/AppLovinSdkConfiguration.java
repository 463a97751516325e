/* Stand-in for AppLovin's AppLovinSdkConfiguration (com.applovin.sdk): plain, no network. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    /** Never null: the country of the device locale, or "US" when the locale has none. */
    public String getCountryCode() {
        return countryCode;
    }
}
