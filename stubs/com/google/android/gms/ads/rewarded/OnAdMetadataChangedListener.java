/* Stand-in for Google Mobile Ads' OnAdMetadataChangedListener (com.google.android.gms.ads.rewarded): plain, no network. */
package com.google.android.gms.ads.rewarded;

public interface OnAdMetadataChangedListener {
    void onAdMetadataChanged();
}
