/* Stand-in for Google Mobile Ads' NativeAdView (com.google.android.gms.ads.nativead): plain, no network. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.ClickStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain FrameLayout. setNativeAd reports the ad's impression (once per ad, posted to the main
 * looper); from then on a tap on an asset view given before reports a click (see ClickStandIn).
 */
public class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        // Appends, so a replaced view stays clickable; the SDK keeps one view per asset.
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setAdvertiserView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setMediaView(MediaView view) {
        assetViews.add(view);
    }

    public void setStoreView(View view) {
        assetViews.add(view);
    }

    public void setPriceView(View view) {
        assetViews.add(view);
    }

    public void setStarRatingView(View view) {
        assetViews.add(view);
    }

    public void setNativeAd(NativeAd ad) {
        if (ad != null) {
            ad.reportImpression();
            for (View view : assetViews) {
                ClickStandIn.reportClicksOnTap(view, ad.adListener);
            }
        }
    }
}
