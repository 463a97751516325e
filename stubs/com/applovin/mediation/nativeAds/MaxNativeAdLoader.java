/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader (com.applovin.mediation.nativeAds): plain, no
 * network. Each loadAd with a non-empty ad unit id reports onNativeAdLoaded with a fresh, rendered
 * MaxNativeAdView, posted to the main looper; an empty id reports onNativeAdLoadFailed (posted).
 * render sets the call-to-action text; from then on a tap on the view reports onNativeAdClicked to
 * this loader's listener, and the ad's revenue is paid once, when the view is first attached to a
 * window (its impression): onAdRevenuePaid; both posted.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStandIn;

public class MaxNativeAdLoader {
    /** Call-to-action text of every stand-in native ad. */
    static final String CALL_TO_ACTION = "Learn More";

    private final String adUnitId;
    private final Context context;
    private volatile MaxNativeAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (!MaxStandIn.isValidAdUnitId(adUnitId)) {
            MaxStandIn.post(new Runnable() {
                @Override
                public void run() {
                    MaxNativeAdListener l = listener;
                    if (l != null) l.onNativeAdLoadFailed(adUnitId, MaxStandIn.invalidAdUnitError(adUnitId));
                }
            });
            return;
        }
        final MaxAd ad = MaxStandIn.newAd(adUnitId, MaxAdFormat.NATIVE);
        MaxStandIn.post(new Runnable() {
            @Override
            public void run() {
                MaxNativeAdView view = new MaxNativeAdView(null, context);
                render(view, ad);
                MaxNativeAdListener l = listener;
                if (l != null) l.onNativeAdLoaded(view, ad);
            }
        });
    }

    public void render(MaxNativeAdView view, final MaxAd ad) {
        if (view != null && ad != null) {
            view.getCallToActionButton().setText(CALL_TO_ACTION);
            MaxStandIn.postOnTap(view, new Runnable() {
                @Override
                public void run() {
                    MaxNativeAdListener l = listener;
                    if (l != null) l.onNativeAdClicked(ad);
                }
            });
            view.onAttached = new Runnable() {
                private boolean paid;

                @Override
                public void run() {
                    if (paid) return;
                    paid = true;
                    MaxStandIn.post(new Runnable() {
                        @Override
                        public void run() {
                            MaxAdRevenueListener l = revenueListener;
                            if (l != null) l.onAdRevenuePaid(ad);
                        }
                    });
                }
            };
        }
    }

    public void destroy(MaxAd ad) {
        // Nothing is held for an ad.
    }
}
