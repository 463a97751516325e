/* Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.rewarded): plain, no network. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
