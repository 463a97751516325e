/* Stand-in for AppLovin MAX's MaxAd (com.applovin.mediation): plain, no network. */
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getCreativeId();

    /** Revenue of this impression, in US dollars. */
    double getRevenue();
}
