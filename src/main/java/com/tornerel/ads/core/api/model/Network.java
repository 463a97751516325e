package com.tornerel.ads.core.api.model;

/**
 * Ad networks with the SDK's own numbering (com.sdk.notaurusx.common.ADs.AD_SDK_*). SAN is ADs'
 * 360 entry; VERVE and MARKETPLACE have no ADs entry and take ids no other network uses.
 */
public enum Network {
    /**
     * Ids are the SDK's own, not ordinals, and they have gaps. Compare networks by getNetworkId,
     * never by ordinal(), and give a new entry an id no other uses.
     */
    UNKNOWN(0),
    ADCOLONY(1),
    ADMOB(2),
    APPLOVIN(3),
    CHARTBOOST(4),
    FACEBOOK(5),
    IRON_SOURCE(6),
    MOPUB(7),
    UNITY(8),
    FYBER(10),
    INMOBI(11),
    VUNGLE(12),
    DFP(13),
    BAIDU(16),
    TOUTIAO(18),
    GDT(19),
    TAPJOY(22),
    SAN(23),
    MINTEGRAL(28),
    NEND(29),
    MAIO(31),
    KUAISHOU(37),
    IMOBILE(38),
    PANGLE(39),
    SIGMOB(40),
    APPLOVIN_MAX(47),
    MOBRAIN(48),
    YKY(53),
    APPLOVIN_EXCHANGE(57),
    VERVE(58),
    MARKETPLACE(59);

    private final int networkId;

    Network(int networkId) {
        this.networkId = networkId;
    }

    public int getNetworkId() {
        return networkId;
    }
}
