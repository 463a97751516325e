/* Stand-in for ironSource's IronSourceBannerLayout (com.ironsource.mediationsdk): plain, no network; an empty FrameLayout of the requested size. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    volatile BannerListener listener;
    volatile boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        ISBannerSize s = size != null ? size : ISBannerSize.BANNER;
        int width = dp(s.width);
        int height = dp(s.height);
        setMinimumWidth(width);
        setMinimumHeight(height);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
