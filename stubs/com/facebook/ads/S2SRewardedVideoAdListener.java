/* Stand-in for Facebook Audience Network's S2SRewardedVideoAdListener (com.facebook.ads): plain, no network. */
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerSuccess();

    void onRewardServerFailed();
}
