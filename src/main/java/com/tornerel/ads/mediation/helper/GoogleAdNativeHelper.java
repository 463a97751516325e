/*
 * Copies a Google NativeAd's headline, body, advertiser, call to action, icon, media, rating,
 * price and store into TorneRel objects. fillNativeAdView fills the layout's views, adds a
 * MediaView only when the layout has a media slot and the ad has an image or video, and wraps the
 * layout's root in a NativeAdView. Only the views the layout's InteractiveArea declares are
 * registered with that NativeAdView. fillAdContentInfo records the same assets as plain values for
 * tracking, and both methods share getVideoController to reach video content.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.ViewUtil;

import java.util.List;

/**
 * Binds a Google NativeAd onto a TorneRel NativeAdLayout and wraps that layout in a Google
 * NativeAdView.
 */
public class GoogleAdNativeHelper {

    /**
     * create google NativeAdView
     *
     * @param nativeAd     google native ad
     * @param nativeAdLayout TorneRel NativeAdLayout
     * @return 返回nativeadview
     */
    public static NativeAdView fillNativeAdView(
            Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        NativeAdView adView = null;
        nativeAdLayout.setTitle(nativeAd.getHeadline());
        nativeAdLayout.setBody(nativeAd.getBody());
        nativeAdLayout.setAdvertiser(nativeAd.getAdvertiser());
        nativeAdLayout.setCallToAction(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null) {
            // A ready Drawable is preferred over the URI. With neither, the layout's icon is left
            // unset.
            if (icon.getDrawable() != null) {
                // Drawable
                nativeAdLayout.setIcon(icon.getDrawable());
            } else if (icon.getUri() != null) {
                // Url
                nativeAdLayout.setIcon(icon.getUri().toString());
            }
        }
        MediaView mediaView = null;
        // Without a media slot in the layout, or without renderable media in the ad, mediaView
        // stays null and no media view is registered below.
        if (nativeAdLayout.hasMediaViewLayout()) {
            if (hasRenderableMedia(nativeAd)) {
                mediaView = new MediaView(context);
                mediaView.setImageScaleType(nativeAdLayout.getMediaImageScaleType());
                if (nativeAd.getMediaContent() != null) {
                    VideoController videoController = getVideoController(nativeAd);
                    if (videoController != null) {
                        // Each callback only calls the superclass method, so video events cause no
                        // TorneRel-side work.
                        videoController.setVideoLifecycleCallbacks(
                                new VideoController.VideoLifecycleCallbacks() {
                                    @Override
                                    public void onVideoStart() {
                                        super.onVideoStart();
                                    }

                                    @Override
                                    public void onVideoPlay() {
                                        super.onVideoPlay();
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        super.onVideoPause();
                                    }

                                    @Override
                                    public void onVideoMute(boolean muted) {
                                        super.onVideoMute(muted);
                                    }

                                    @Override
                                    public void onVideoEnd() {
                                        super.onVideoEnd();
                                    }
                                });
                    }
                }
                nativeAdLayout.setMediaView(mediaView);
            }
        }

        Double rating = nativeAd.getStarRating();
        if (rating != null) {
            nativeAdLayout.setRating(rating);
        }
        nativeAdLayout.setPrice(nativeAd.getPrice());
        nativeAdLayout.setStore(nativeAd.getStore());
        adView = new NativeAdView(context);

        // An Android view can have only one parent, so the root layout is detached from any
        // earlier container before being added here. This lets the same layout be bound again.
        ViewUtil.removeFromParent(nativeAdLayout.getRootLayout());
        adView.addView(nativeAdLayout.getRootLayout());

        InteractiveArea interactiveArea = nativeAdLayout.getInteractiveArea();

        // Each asset view is registered only when the InteractiveArea declares it, so layout views
        // left out are not passed to the Google SDK as asset views.
        if (interactiveArea.hasTitle()) {
            adView.setHeadlineView(nativeAdLayout.getTitle());
        }
        if (interactiveArea.hasBody()) {
            adView.setBodyView(nativeAdLayout.getBody());
        }
        if (interactiveArea.hasAdvertiser()) {
            adView.setAdvertiserView(nativeAdLayout.getAdvertiser());
        }
        if (interactiveArea.hasCallToAction()) {
            adView.setCallToActionView(nativeAdLayout.getCallToAction());
        }
        if (interactiveArea.hasIconLayout()) {
            adView.setIconView(nativeAdLayout.getIconLayout());
        }
        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }
        if (interactiveArea.hasStore()) {
            adView.setStoreView(nativeAdLayout.getStore());
        }
        if (interactiveArea.hasPrice()) {
            adView.setPriceView(nativeAdLayout.getPrice());
        }
        // One rating view is registered whether the layout shows the rating as text or as a bar.
        if (interactiveArea.hasRatingTextView() || interactiveArea.hasRatingBar()) {
            adView.setStarRatingView(nativeAdLayout.getRatingView());
        }
        // setNativeAd comes after all asset views are registered so the SDK sees the complete set
        // when the ad is attached.
        adView.setNativeAd(nativeAd);
        return adView;
    }

    /**
     * Only the first image is examined. Video is checked only when that image has neither a
     * Drawable nor a non-empty URI, so an ad with both reports true from the image alone.
     */
    private static boolean hasRenderableMedia(NativeAd nativeAd) {
        // Determine if we have an image to render.
        boolean hasImage = false;
        List<NativeAd.Image> images = nativeAd.getImages();
        if (images != null && !images.isEmpty()) {
            NativeAd.Image image = images.get(0);
            Drawable imageDrawable = image.getDrawable();
            Uri imageUri = image.getUri();
            hasImage = imageDrawable != null || (imageUri != null
                    && !TextUtils.isEmpty(imageUri.toString()));
        }

        // If we don't have an image, check whether the ad contains video.
        boolean hasVideoContent = false;
        if (!hasImage) {
            VideoController videoController = getVideoController(nativeAd);
            hasVideoContent = videoController != null && videoController.hasVideoContent();
        }
        return hasImage || hasVideoContent;
    }

    /**
     * Returns null for a null ad or for an ad without media content.
     */
    public static VideoController getVideoController(NativeAd nativeAd) {
        if (nativeAd != null && nativeAd.getMediaContent() != null) {
            return nativeAd.getMediaContent().getVideoController();
        }
        return null;
    }

    /**
     * Unlike fillNativeAdView, the icon is recorded only from its URI, so a Drawable-only icon
     * leaves the icon URL unset.
     */
    public static void fillAdContentInfo(AdContentInfo info, NativeAd nativeAd) {
        info.setTitle(nativeAd.getHeadline());
        info.setBody(nativeAd.getBody());
        info.setAdvertiser(nativeAd.getAdvertiser());
        info.setCallToAction(nativeAd.getCallToAction());

        NativeAd.Image image = nativeAd.getIcon();
        if (image != null) {
            if (image.getUri() != null) {
                info.setIconUrl(image.getUri().toString());
            }
        }

        List<NativeAd.Image> imagelist = nativeAd.getImages();
        if (imagelist != null && !imagelist.isEmpty()) {
            // The first image with a URI sets the image URL and marks the content as LARGE_IMAGE.
            // Later images are ignored.
            for (NativeAd.Image img : imagelist) {
                if (img.getUri() != null) {
                    info.setImageUrl(img.getUri().toString());
                    info.setContentType(AdContentInfo.ContentType.LARGE_IMAGE);
                    break;
                }
            }
        }

        VideoController videoController = getVideoController(nativeAd);
        // This runs after the image step, so an ad with both an image and video ends up typed
        // VIDEO. The duration is truncated to whole units, so 15.9 becomes 15.
        if (videoController != null && videoController.hasVideoContent()) {
            info.setVideoDuration((int) videoController.getVideoDuration());
            info.setContentType(AdContentInfo.ContentType.VIDEO);
        }
        Double rating = nativeAd.getStarRating();
        if (rating != null) {
            // The rating is stored as text, so 4.5 becomes "4.5".
            info.setRating(rating.toString());
        }
        info.setPrice(nativeAd.getPrice());
        info.setStore(nativeAd.getStore());
    }
}
