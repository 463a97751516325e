/*
 * Decides whether an ad type is handled, either on its own or on a given network. The network ids
 * are read once from the Network enum when the class initialises and are then compared by value.
 */
package com.zalmelia.probe.util;

import com.tornerel.ads.core.api.model.Network;

public final class AdSupportChecker {
    public static final int toutiaoNetworkId = Network.TOUTIAO.getNetworkId();
    public static final int kuaishouNetworkId = Network.KUAISHOU.getNetworkId();
    public static final int gdtNetworkId = Network.GDT.getNetworkId();
    public static final int mintegralNetworkId = Network.MINTEGRAL.getNetworkId();
    public static final int marketplaceNetworkId = Network.MARKETPLACE.getNetworkId();

    /**
     * Only types 2 and 4 pass; every other value, including 0 and negatives, returns false.
     */
    public static boolean isTypeSupported(int adType) {
        return adType == 2 || adType == 4;
    }

    /**
     * The five known networks all accept the same two types, so (gdtNetworkId, 4) is true and
     * (gdtNetworkId, 3) is false. An id that matches none of them returns false even for type 2.
     */
    public static boolean isTypeSupportedByNetwork(int networkId, int adType) {
        if (networkId == toutiaoNetworkId) {
            return adType == 2 || adType == 4;
        } else if (networkId == gdtNetworkId) {
            return adType == 2 || adType == 4;
        } else if (networkId == kuaishouNetworkId) {
            return adType == 2 || adType == 4;
        } else if (networkId == mintegralNetworkId) {
            return adType == 2 || adType == 4;
        } else if (networkId == marketplaceNetworkId) {
            return adType == 2 || adType == 4;
        } else return false;
    }

}
