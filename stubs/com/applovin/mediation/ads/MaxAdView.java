/*
 * Stand-in for AppLovin MAX's MaxAdView (com.applovin.mediation.ads): plain, no network; an empty
 * FrameLayout of the format's size. loadAd with a non-empty ad unit id reports onAdLoaded and then
 * onAdRevenuePaid, each posted to the main looper; an empty id reports onAdLoadFailed (posted).
 * Once loaded, a tap on the view reports onAdClicked (posted).
 * No auto refresh: one loadAd gives one result.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxStandIn;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private volatile MaxAdViewAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
        int width = dp(format.getSize().getWidth());
        int height = dp(format.getSize().getHeight());
        setMinimumWidth(width);
        setMinimumHeight(height);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (destroyed) return;
        if (!MaxStandIn.isValidAdUnitId(adUnitId)) {
            MaxStandIn.post(new Runnable() {
                @Override
                public void run() {
                    MaxAdViewAdListener l = listener;
                    if (!destroyed && l != null) {
                        l.onAdLoadFailed(adUnitId, MaxStandIn.invalidAdUnitError(adUnitId));
                    }
                }
            });
            return;
        }
        final MaxStandIn.StandInAd ad = MaxStandIn.newAd(adUnitId, format);
        final Runnable click = new Runnable() {
            @Override
            public void run() {
                MaxAdViewAdListener l = listener;
                if (!destroyed && l != null) l.onAdClicked(ad);
            }
        };
        MaxStandIn.post(new Runnable() {
            @Override
            public void run() {
                MaxAdViewAdListener l = listener;
                if (destroyed || l == null) return;
                MaxStandIn.postOnTap(MaxAdView.this, click);
                l.onAdLoaded(ad);
            }
        });
        MaxStandIn.post(new Runnable() {
            @Override
            public void run() {
                MaxAdRevenueListener l = revenueListener;
                if (!destroyed && l != null) l.onAdRevenuePaid(ad);
            }
        });
    }

    public void stopAutoRefresh() {
        // Nothing refreshes in the stand-in.
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }
}
