/* Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads): plain, no network; an IMAGE creative (see NativeAdBase for load and impression). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public enum AdCreativeType {
        IMAGE,
        VIDEO,
        CAROUSEL
    }

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * Always IMAGE here; Audience Network reports the loaded creative's type.
     */
    public AdCreativeType getAdCreativeType() {
        return AdCreativeType.IMAGE;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {
        onViewRegistered(view, clickableViews);
    }
}
