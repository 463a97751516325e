/* Stand-in for AppLovin's AppLovinAd (com.applovin.sdk): plain, no network. Type only. */
package com.applovin.sdk;

public interface AppLovinAd {
}
