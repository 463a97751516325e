package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.Map;

/**
 * A line item. The config holds the originals; each load works on its own copy, which also carries
 * that load's values (banner size, feed count, bid price, the secondary line item).
 */
public class LineItem implements ILineItem {
    /**
     * Checked in this order; the first key with a non-empty value wins.
     */
    private static final String[] NETWORK_AD_UNIT_KEYS = {"adunit_id", "placement_id", "zone_id", "instance_id"};

    private final String id;
    private final String name;
    private final Network network;
    private final AdType adType;
    private final boolean headerBidding;
    private final Map<String, String> serverExtras;
    private float ecpm;
    private BannerAdSize bannerAdSize;
    /**
     * One ad per load unless a load sets another count.
     */
    private int count = 1;
    /**
     * volatile, so a value set on one thread is seen by reads on another.
     */
    private volatile SecondaryLineItem secondaryLineItem;

    public LineItem(String id, String name, Network network, AdType adType, float ecpm, boolean headerBidding,
                    BannerAdSize bannerAdSize, Map<String, String> serverExtras) {
        this.id = id;
        this.name = name;
        this.network = network;
        this.adType = adType;
        this.ecpm = ecpm;
        this.headerBidding = headerBidding;
        this.bannerAdSize = bannerAdSize;
        this.serverExtras = serverExtras;
    }

    /** A copy for one load, without any load's values. */
    public LineItem copy() {
        // The copy shares the serverExtras map with this item and starts again with count 1 and no
        // secondary line item; ecpm and banner size are carried over as they currently stand,
        // including any values already set on this item.
        return new LineItem(id, name, network, adType, ecpm, headerBidding, bannerAdSize, serverExtras);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public float getEcpm() {
        return ecpm;
    }

    /** A header bidding line item's price is its bid. */
    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    @Override
    public boolean isHeaderBidding() {
        return headerBidding;
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The placement the network knows this line item by. */
    public String getNetworkAdUnitId() {
        for (String key : NETWORK_AD_UNIT_KEYS) {
            String value = serverExtras.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        // No key with a non-empty value gives an empty string, never null.
        return "";
    }

    @Override
    public String toString() {
        // Leaves out the server extras and the per-load values.
        return "LineItem{id=" + id + ", name=" + name + ", network=" + network + ", ecpm=" + ecpm
                + ", headerBidding=" + headerBidding + '}';
    }
}
