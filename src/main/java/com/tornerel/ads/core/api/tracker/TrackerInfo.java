package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * One line item's ad within one request of an ad unit: the same object goes with every event of that
 * ad, so content filled in on one event is seen on the next.
 */
public class TrackerInfo {
    /**
     * Every field is fixed at construction. Only adContentInfo's contents change.
     */
    private final String adUnitId;
    private final String adUnitName;
    private final int adType;
    private final String sceneId;
    private final ILineItem lineItem;
    private final String networkAdUnitId;
    private final AdContentInfo adContentInfo = new AdContentInfo();

    /**
     * lineItem must not be null: geteCPM, getNetworkId, getSecondaryLineItem and toString all
     * dereference it.
     */
    public TrackerInfo(String adUnitId, String adUnitName, int adType, String sceneId, ILineItem lineItem,
                       String networkAdUnitId) {
        this.adUnitId = adUnitId;
        this.adUnitName = adUnitName;
        this.adType = adType;
        this.sceneId = sceneId;
        this.lineItem = lineItem;
        this.networkAdUnitId = networkAdUnitId;
    }

    /**
     * Taken from the line item at call time, not stored here.
     */
    public float geteCPM() {
        return lineItem.getEcpm();
    }

    /**
     * Throws if the line item's network is null.
     */
    public int getNetworkId() {
        return lineItem.getNetwork().getNetworkId();
    }

    /** The placement the network knows the line item by (its adunit_id, placement_id, zone_id or instance_id). */
    public String getNetworkAdUnitId() {
        return networkAdUnitId;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdUnitName() {
        return adUnitName;
    }

    public String getSceneId() {
        return sceneId;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }

    public ILineItem getLineItem() {
        return lineItem;
    }

    /** Read from the line item, where the adapter sets it. */
    public SecondaryLineItem getSecondaryLineItem() {
        // Null until the adapter calls CustomAd.setSecondaryLineItem, so events before that see
        // none.
        return lineItem.getSecondaryLineItem();
    }

    @Override
    public String toString() {
        // This calls getNetworkId and getSecondaryLineItem, so the same null rules apply.
        return "TrackerInfo{adUnitId=" + adUnitId + ", adUnitName=" + adUnitName + ", adType=" + adType
                + ", sceneId=" + sceneId + ", lineItem=" + lineItem.getName() + ", networkId=" + getNetworkId()
                + ", networkAdUnitId=" + getNetworkAdUnitId() + ", eCPM=" + geteCPM()
                + ", secondaryLineItem=" + getSecondaryLineItem() + ", adContentInfo=" + adContentInfo + '}';
    }
}
