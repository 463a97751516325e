/* Stand-in for the Facebook bidding kit's AppLovinAdFormat (com.facebook.biddingkit.gen): plain enum. */
package com.facebook.biddingkit.gen;

public enum AppLovinAdFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
