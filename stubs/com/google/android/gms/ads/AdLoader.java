/* Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads native ads. With a non-empty ad unit id, a load posts one NativeAd per requested ad to the
 * forNativeAd listener on the main looper; isLoading() turns false just before the last one is
 * delivered. With an empty or null id, it posts onAdFailedToLoad(INVALID_REQUEST) to the AdListener.
 */
public class AdLoader {
    private static final AtomicInteger NEXT_RESPONSE = new AtomicInteger();

    private final String adUnitId;
    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AtomicInteger pendingLoads = new AtomicInteger();

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adListener = builder.adListener;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
    }

    public void loadAd(AdRequest adRequest) {
        load(1);
    }

    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        // No upper cap here; the SDK loads at most five ads per loadAds call.
        load(Math.max(1, maxNumberOfAds));
    }

    public boolean isLoading() {
        return pendingLoads.get() > 0;
    }

    private void load(final int count) {
        pendingLoads.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    pendingLoads.decrementAndGet();
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(LoadAdError.emptyAdUnitId(newResponseInfo()));
                    }
                    return;
                }
                ResponseInfo responseInfo = newResponseInfo();
                for (int i = 0; i < count; i++) {
                    NativeAd nativeAd = new NativeAd(adUnitId, responseInfo,
                            new MediaContent(new VideoController()), adListener) {
                    };
                    if (i == count - 1) {
                        pendingLoads.decrementAndGet();
                    }
                    if (nativeAdLoadedListener != null) {
                        nativeAdLoadedListener.onNativeAdLoaded(nativeAd);
                    }
                }
            }
        });
    }

    private static ResponseInfo newResponseInfo() {
        return new ResponseInfo("stand-in-native-" + NEXT_RESPONSE.incrementAndGet());
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * Options are ignored here; the SDK applies them to the loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
