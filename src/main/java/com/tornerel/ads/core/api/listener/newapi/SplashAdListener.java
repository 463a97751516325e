package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.model.ILineItem;

public interface SplashAdListener extends AdListener {
    /**
     * The one splash-only event. It also names the line item.
     */
    void onAdSkipped(ILineItem lineItem);
}
