/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader (com.applovin.mediation.nativeAds): plain, no
 * network. Each loadAd with a non-empty ad unit id reports onNativeAdLoaded with a fresh, rendered
 * MaxNativeAdView, posted to the main looper; an empty id reports onNativeAdLoadFailed (posted).
 * render sets the call-to-action text; an ad's revenue is paid once, when a view rendered with it is
 * first attached to a window (its impression): onAdRevenuePaid, posted.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStandIn;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MaxNativeAdLoader {
    /** Call-to-action text of every stand-in native ad. */
    static final String CALL_TO_ACTION = "Learn More";

    private final String adUnitId;
    private final Context context;
    private volatile MaxNativeAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    /** Ads whose revenue was paid, until they are destroyed. */
    private final Set<MaxAd> paid = Collections.synchronizedSet(new HashSet<MaxAd>());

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
            view.onAttached = new Runnable() {
                @Override
                public void run() {
                    if (!paid.add(ad)) return;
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
        paid.remove(ad);
    }
}
