package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.ScreenUtil;

public abstract class CustomBanner extends CustomAd {
    private final Context context;
    private final ILineItem lineItem;

    public CustomBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
    }

    public AdListener getAdListener() {
        return proxy;
    }

    /** The loaded banner's view; asked for after onAdLoaded. */
    public abstract View getAdView();

    /** The banner's height in px, from the line item's size. */
    public int getHeight() {
        BannerAdSize size = lineItem.getBannerAdSize();
        // 50 dp is used for a null size and for any size not listed below.
        int heightDp = 50;
        if (size != null) {
            switch (size) {
                case BANNER_320_100:
                    heightDp = 100;
                    break;
                case BANNER_300_250:
                    heightDp = 250;
                    break;
                case BANNER_468_60:
                    heightDp = 60;
                    break;
                case BANNER_728_90:
                    heightDp = 90;
                    break;
                default:
                    break;
            }
        }
        // For example, BANNER_300_250 at density 2.0 gives 250 dp, which is 500 px.
        return ScreenUtil.dp2px(context, heightDp);
    }

    /** A smart banner's height in px: 32 dp on short screens, 90 dp on tall ones, else 50 dp. */
    protected int getSmartBannerHeight(Context context) {
        // The screen height in dp, rounded. For example, 1920 px at density 3.0 gives 640 dp.
        int screenHeightDp = Math.round(ScreenUtil.getScreenHeight(context)
                / context.getResources().getDisplayMetrics().density);
        // 400 dp and 720 dp are inclusive upper bounds. 640 dp falls in the middle band, so 50 dp,
        // which is 150 px at density 3.0.
        int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        return ScreenUtil.dp2px(context, heightDp);
    }
}
