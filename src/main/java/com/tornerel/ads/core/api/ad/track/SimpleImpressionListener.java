package com.tornerel.ads.core.api.ad.track;

public class SimpleImpressionListener {
    /**
     * Does nothing. Override it to act on the impression.
     */
    public void onImpression() {
    }
}
