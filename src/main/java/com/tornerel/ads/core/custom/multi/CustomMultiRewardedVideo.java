package com.tornerel.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;

/**
 * A rewarded adapter that picks its concrete format from the line item's server extras at load; an
 * unknown or malformed mode fails the load.
 */
public abstract class CustomMultiRewardedVideo extends CustomRewardedVideo {
    private final Context context;
    private final ILineItem lineItem;
    private BaseRewardedVideo rewardedVideo;

    public CustomMultiRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
    }

    protected abstract BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem);

    /**
     * Each load creates a new inner ad and replaces the field, so isReady, show and destroy act on
     * the latest one.
     */
    @Override
    protected void loadAd() {
        try {
            rewardedVideo = createRewardedVideo(context, lineItem);
        } catch (NumberFormatException e) {
            rewardedVideo = null;
        }
        // Reached both for a null result and after a NumberFormatException.
        if (rewardedVideo == null) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Unsupported rewarded video mode: " + lineItem.getServerExtras()));
            return;
        }
        rewardedVideo.loadAd();
    }

    @Override
    protected boolean isReady() {
        return rewardedVideo != null && rewardedVideo.isReady();
    }

    /**
     * Does nothing before a load has created an inner ad; the Activity is passed on as its
     * Context.
     */
    @Override
    protected void show(Activity activity) {
        if (rewardedVideo != null) {
            rewardedVideo.show(activity);
        }
    }

    @Override
    protected void destroy() {
        if (rewardedVideo != null) {
            rewardedVideo.destroy();
        }
    }
}
