/* Stand-in for Facebook Audience Network's AdView (com.facebook.ads): a plain empty FrameLayout of the requested size; load reports onAdLoaded (or onError for an empty placement id), posted to the main looper; a tap on the loaded banner reports onAdClicked, posted. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String mPlacementId;
    private final AdSize mAdSize;
    private boolean mDestroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        mAdSize = adSize != null ? adSize : AdSize.BANNER_HEIGHT_50;
        float density = context.getResources().getDisplayMetrics().density;
        int width = mAdSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(mAdSize.getWidth() * density);
        int height = Math.round(mAdSize.getHeight() * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setMinimumHeight(height);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config != null ? config.mListener : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDestroyed) {
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                if (listener != null) {
                    listener.onError(this, AdError.emptyPlacementId());
                }
                return;
            }
            if (listener != null) {
                // From now on a tap on the banner reports one click, posted.
                setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(() -> {
                    if (!mDestroyed) {
                        listener.onAdClicked(this);
                    }
                }));
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdInvalidated() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public class AdViewLoadConfigBuilder {
        private AdListener mListener;

        AdViewLoadConfigBuilder() {
        }

        /**
         * The bid is ignored in this stub; Audience Network loads the ad of that bid payload.
         */
        public AdViewLoadConfigBuilder withBid(String bid) {
            return this;
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            mListener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(mListener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener mListener;

        AdViewLoadConfig(AdListener listener) {
            mListener = listener;
        }
    }
}
