/* Stand-in for AppLovin MAX's MaxAdRevenueListener (com.applovin.mediation): plain, no network. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
