/* Stand-in for Google Mobile Ads' BaseAdView (com.google.android.gms.ads), the banner views' base: plain, no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain empty FrameLayout of its ad size. loadAd posts onAdLoaded to the main looper for a non-empty
 * ad unit id, onAdFailedToLoad(INVALID_REQUEST) for an empty or null one; a destroyed view reports nothing.
 * Once loaded, a tap on the view reports a click (see ClickStandIn).
 */
public abstract class BaseAdView extends FrameLayout {
    private static final AtomicInteger NEXT_RESPONSE = new AtomicInteger();

    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(adSize.getWidth() * density);
        int height = adSize.getHeightInPixels(getContext());
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setMinimumHeight(height);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            // A null or empty id gives a load failure here; the SDK throws IllegalStateException
            // when loadAd runs with no ad unit id set.
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(LoadAdError.emptyAdUnitId(
                        new ResponseInfo("stand-in-banner-" + NEXT_RESPONSE.incrementAndGet())));
            } else {
                ClickStandIn.reportClicksOnTap(this, listener);
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
