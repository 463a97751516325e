/* Stand-in for AppLovin's AppLovinAdLoadListener (com.applovin.sdk): plain, no network. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
