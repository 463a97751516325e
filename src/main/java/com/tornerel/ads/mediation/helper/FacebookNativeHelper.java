/*
 * Bridges a loaded Facebook native or native banner ad into the mediation layer's own
 * NativeAdLayout and AdContentInfo. Each fillNativeAdLayout wraps the caller's root view inside a
 * new Facebook NativeAdLayout. It copies the text fields into the mediation layout and creates
 * Facebook views only for the slots that layout has. It then registers the views with the ad for
 * clicks and impressions and returns the wrapper. fillAdContentInfo copies the same ad data into a
 * reporting object, and getContentType and getFeedType classify a NativeAd by its creative type.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

public class FacebookNativeHelper {
    private static final String TAG = "FacebookNativeHelper";

    public static NativeAdLayout fillNativeAdLayout(NativeAd facebookNativeAd,
                                                    com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout nativeAdLayout) {
        // The mediation root view is moved under the Facebook wrapper first because the
        // AdOptionsView below is built with that wrapper. The root must not already have a parent,
        // or addView throws. The returned wrapper, not the original root, is the view that now
        // contains the ad.
        Context context = nativeAdLayout.getRootLayout().getContext();
        NativeAdLayout facebookRootLayout = new NativeAdLayout(context);
        facebookRootLayout.addView(nativeAdLayout.getRootLayout());
        // The title comes from the advertiser name, and the social context fills both subtitle and
        // store; fillAdContentInfo uses the headline for its title instead.
        nativeAdLayout.setTitle(facebookNativeAd.getAdvertiserName());
        nativeAdLayout.setSubTitle(facebookNativeAd.getAdSocialContext());
        nativeAdLayout.setBody(facebookNativeAd.getAdBodyText());
        nativeAdLayout.setAdvertiser(facebookNativeAd.getSponsoredTranslation());
        nativeAdLayout.setCallToAction(facebookNativeAd.getAdCallToAction());
        // The icon and media views stay null when the layout has no slot for them, and
        // registerViewForInteraction then receives null for that view.
        MediaView iconMediaView = null;
        MediaView mediaView = null;
        if (nativeAdLayout.hasIconLayout()) {
            iconMediaView = new MediaView(context);
            nativeAdLayout.setIconView(iconMediaView);
        }
        if (nativeAdLayout.hasMediaViewLayout()) {
            mediaView = getMediaView(context);
            nativeAdLayout.setMediaView(mediaView);
        }
        if (nativeAdLayout.hasAdChoicesLayout()) {
            AdOptionsView adOptionsView = new AdOptionsView(context, facebookNativeAd, facebookRootLayout);
            nativeAdLayout.setAdChoicesView(adOptionsView);
        }
        // The rating is optional; when the ad has none, the layout's rating is left untouched.
        NativeAdBase.Rating adStarRating = facebookNativeAd.getAdStarRating();
        if (adStarRating != null) {
            nativeAdLayout.setRating(adStarRating.getValue());
        }
        nativeAdLayout.setStore(facebookNativeAd.getAdSocialContext());
        // Registration comes last so every view it references is already placed in the layout. The
        // interactive list passed from the layout sets which views take clicks.
        facebookNativeAd.registerViewForInteraction(
                nativeAdLayout.getRootLayout(),
                mediaView,
                iconMediaView,
                nativeAdLayout.getInteractiveViewList());
        return facebookRootLayout;
    }

    /**
     * Creates the main media view with a listener whose callbacks only log playback, volume and
     * fullscreen events.
     */
    private static MediaView getMediaView(Context context) {
        MediaView mediaView = new MediaView(context);
        mediaView.setListener(new MediaViewListener() {
            @Override
            public void onPlay(MediaView mediaView) {
                LogUtil.d(TAG, "onPlay");
            }

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                LogUtil.d(TAG, "onVolumeChange, v is " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                LogUtil.d(TAG, "onPause");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                LogUtil.d(TAG, "onComplete");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                LogUtil.d(TAG, "onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                LogUtil.d(TAG, "onExitFullscreen");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                LogUtil.d(TAG, "onFullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                LogUtil.d(TAG, "onFullscreenForeground");
            }
        });
        return mediaView;
    }

    /**
     * Native banner ads get no main media view, so only the icon slot gets a MediaView, and the
     * registration call takes just the root, the icon and the clickable views.
     */
    public static NativeAdLayout fillNativeAdLayout(NativeBannerAd nativeBannerAd,
                                                    com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout nativeAdLayout) {
        Context context = nativeAdLayout.getRootLayout().getContext();
        NativeAdLayout facebookRootLayout = new NativeAdLayout(context);
        facebookRootLayout.addView(nativeAdLayout.getRootLayout());

        nativeAdLayout.setTitle(nativeBannerAd.getAdvertiserName());
        nativeAdLayout.setSubTitle(nativeBannerAd.getAdSocialContext());
        nativeAdLayout.setBody(nativeBannerAd.getAdBodyText());
        nativeAdLayout.setAdvertiser(nativeBannerAd.getSponsoredTranslation());
        nativeAdLayout.setCallToAction(nativeBannerAd.getAdCallToAction());
        MediaView iconMediaView = null;
        if (nativeAdLayout.hasIconLayout()) {
            iconMediaView = new MediaView(context);
            nativeAdLayout.setIconView(iconMediaView);
        }
        if (nativeAdLayout.hasAdChoicesLayout()) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, facebookRootLayout);
            nativeAdLayout.setAdChoicesView(adOptionsView);
        }
        NativeAdBase.Rating adStarRating = nativeBannerAd.getAdStarRating();
        if (adStarRating != null) {
            nativeAdLayout.setRating(adStarRating.getValue());
        }

        nativeAdLayout.setStore(nativeBannerAd.getAdSocialContext());

        nativeBannerAd.registerViewForInteraction(
                nativeAdLayout.getRootLayout(),
                iconMediaView,
                nativeAdLayout.getInteractiveViewList());
        return facebookRootLayout;
    }

    /**
     * Copies the ad data into the reporting object. Icon and cover image URLs are set only when
     * the ad supplies those images. The rating is stored as text, so a value of 4.5 becomes "4.5".
     * adMode is stored exactly as passed in.
     */
    public static void fillAdContentInfo(AdContentInfo adContentInfo, NativeAdBase nativeAdBase,
                                         int adMode) {
        adContentInfo.setTitle(nativeAdBase.getAdHeadline());
        adContentInfo.setBody(nativeAdBase.getAdBodyText());
        adContentInfo.setAdvertiser(nativeAdBase.getAdvertiserName());
        adContentInfo.setCallToAction(nativeAdBase.getAdCallToAction());
        if (nativeAdBase.getAdIcon() != null) {
            adContentInfo.setIconUrl(nativeAdBase.getAdIcon().getUrl());
        }
        if (nativeAdBase.getAdCoverImage() != null) {
            adContentInfo.setImageUrl(nativeAdBase.getAdCoverImage().getUrl());
        }
        adContentInfo.setContentType(getContentType(nativeAdBase));
        NativeAdBase.Rating adStarRating = nativeAdBase.getAdStarRating();
        if (adStarRating != null) {
            adContentInfo.setRating(String.valueOf(adStarRating.getValue()));
        }
        adContentInfo.setStore(nativeAdBase.getAdSocialContext());
        adContentInfo.setAdMode(adMode);
    }

    /**
     * Only a NativeAd is checked for a creative type here, so a NativeBannerAd or any other
     * NativeAdBase stays UNKNOWN. VIDEO maps to VIDEO, IMAGE and CAROUSEL both map to LARGE_IMAGE,
     * and any other creative type stays UNKNOWN.
     */
    private static AdContentInfo.ContentType getContentType(NativeAdBase facebookNativeAd) {
        AdContentInfo.ContentType contentType = AdContentInfo.ContentType.UNKNOWN;
        if (facebookNativeAd instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) facebookNativeAd;
            switch (nativeAd.getAdCreativeType()) {
                case VIDEO:
                    contentType = AdContentInfo.ContentType.VIDEO;
                    break;
                case IMAGE:
                case CAROUSEL:
                    contentType = AdContentInfo.ContentType.LARGE_IMAGE;
                    break;
            }
        }
        return contentType;
    }

    /**
     * Uses the same creative-type mapping as getContentType but returns a FeedType. It accepts
     * only a NativeAd, so a banner ad cannot be passed to it.
     */
    public static FeedType getFeedType(NativeAd facebookNativeAd) {
        FeedType feedType = FeedType.UNKNOWN;
        switch (facebookNativeAd.getAdCreativeType()) {
            case VIDEO:
                feedType = FeedType.VIDEO;
                break;
            case IMAGE:
            case CAROUSEL:
                feedType = FeedType.LARGE_IMAGE;
                break;
        }
        return feedType;
    }
}
