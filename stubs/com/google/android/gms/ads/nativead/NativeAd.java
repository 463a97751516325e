/* Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.nativead): plain, no network. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

/**
 * A text-only native ad made by AdLoader: headline, body, advertiser and call to action are set;
 * no icon, no images, no rating, price or store; its media has no video. The first
 * NativeAdView.setNativeAd with it posts onAdImpression to the loader's AdListener, which also
 * hears the clicks on the view's asset views.
 */
public abstract class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final MediaContent mediaContent;
    final AdListener adListener;
    private boolean impressionReported;
    private boolean destroyed;

    protected NativeAd(String adUnitId, ResponseInfo responseInfo, MediaContent mediaContent,
                       AdListener adListener) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
        this.mediaContent = mediaContent;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Native ad";
    }

    public String getBody() {
        return "Native ad for " + adUnitId;
    }

    public String getAdvertiser() {
        return "Google Mobile Ads";
    }

    public String getCallToAction() {
        return "Open";
    }

    /** Null: the stand-in's ads have no icon. */
    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public Double getStarRating() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Called by NativeAdView.setNativeAd: posts the impression once, unless the ad is destroyed. */
    void reportImpression() {
        // Posted on setNativeAd here; the SDK records the impression once the ad view is on
        // screen.
        if (impressionReported || destroyed || adListener == null) {
            return;
        }
        impressionReported = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdImpression();
            }
        });
    }

    /** An image asset: a drawable and/or a URI. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
