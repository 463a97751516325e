package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * The app's listener of an ad: each call names the line item whose ad it is. Called on the main thread.
 */
public interface AdListener {
    void onAdLoaded(ILineItem lineItem);

    void onAdShown(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);

    void onAdClosed(ILineItem lineItem);

    /**
     * The only call without a line item, because a failed load has no ad to name.
     */
    void onAdFailedToLoad(AdError adError);
}
