package com.tornerel.ads.core.api.model;

/**
 * Ad formats, with the SDK's type codes (the same as com.sdk.notaurusx.common.ADs.TYPE_*).
 */
public enum AdType {
    UNKNOWN(0),
    BANNER(1),
    INTERSTITIAL(2),
    NATIVE(3),
    REWARDED_VIDEO(4),
    /**
     * Codes 5 and 6 are unused here. getType returns these codes, not ordinal().
     */
    SPLASH(7),
    FEED_LIST(8);

    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
