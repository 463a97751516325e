/* Stand-in for AppLovin MAX's MaxReward (com.applovin.mediation): plain, no network. */
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
