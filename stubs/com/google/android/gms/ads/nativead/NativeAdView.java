/* Stand-in for Google Mobile Ads' NativeAdView (com.google.android.gms.ads.nativead): plain, no network. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout; the asset views it is given are not kept (nothing is clicked). setNativeAd
 * reports the ad's impression (once per ad, posted to the main looper).
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setStoreView(View view) {
    }

    public void setPriceView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
        if (ad != null) {
            ad.reportImpression();
        }
    }
}
