package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * One line item of an ad unit: a network's ad source with its eCPM and the extras its adapter reads.
 */
public interface ILineItem {
    String getId();

    String getName();

    Network getNetwork();

    AdType getAdType();

    float getEcpm();

    /** The ad an aggregating network (MAX, mobrain) actually served, once its adapter knows it; else null. */
    SecondaryLineItem getSecondaryLineItem();

    /**
     * Per-network settings the adapter reads by key. Which keys exist depends on the network.
     */
    Map<String, String> getServerExtras();

    boolean isHeaderBidding();

    BannerAdSize getBannerAdSize();
}
