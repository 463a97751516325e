/* Stand-in for AppLovin's AppLovinAdClickListener (com.applovin.sdk): plain, no network. */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
