package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * One request of an ad unit: the same object goes with every ad unit event of that request.
 */
public class AdUnitInfo {
    private final String adUnitId;
    private final String adUnitName;
    private final int adType;
    /**
     * Each request gets its own content object, which callers fill in over the request's events.
     * It is never replaced, only mutated.
     */
    private final AdContentInfo adContentInfo = new AdContentInfo();

    /**
     * adType is passed through unchecked.
     */
    public AdUnitInfo(String adUnitId, String adUnitName, int adType) {
        this.adUnitId = adUnitId;
        this.adUnitName = adUnitName;
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }

    @Override
    public String toString() {
        return "AdUnitInfo{adUnitId=" + adUnitId + ", adUnitName=" + adUnitName + ", adType=" + adType
                + ", adContentInfo=" + adContentInfo + '}';
    }
}
