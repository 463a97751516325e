/* Stand-in for AppLovin MAX's MaxAdViewAdListener (com.applovin.mediation): plain, no network. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
