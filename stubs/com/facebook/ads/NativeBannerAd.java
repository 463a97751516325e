/* Stand-in for Facebook Audience Network's NativeBannerAd (com.facebook.ads): plain, no network (see NativeAdBase for load and impression). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * adIconView stays empty here; Audience Network draws the icon in it.
     */
    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
        onViewRegistered(view, clickableViews);
    }
}
