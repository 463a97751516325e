/*
 * Chooses one of two Facebook native implementations for each line item and hands it to the
 * CustomMultiNative base. The choice comes from the native mode read from the line item's server
 * extras. The framework's ad listener and header-bidding listener are passed into the chosen ad,
 * so its events reach the framework.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.custom.multi.CustomMultiNative;
import com.tornerel.ads.mediation.helper.FacebookAdMode;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookNative extends CustomMultiNative {

    /*
       get Facebook sdk version
     */
    @Override
    public String getNetworkSdkVersion() {
        return FacebookHelper.getSdkVersion();
    }

    public FacebookNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected BaseNative createNative(Context context, ILineItem lineItem) {
        // NATIVE builds FacebookNormalNative and NATIVE_BANNER builds FacebookNativeBanner; any
        // other mode value matches no case, so this method returns null.
        int nativeMode = FacebookHelper.getNativeMode(lineItem.getServerExtras());
        BaseNative nativeAd = null;
        // 0: normal native, 1: native banner
        switch (nativeMode) {
            case FacebookAdMode.NativeMode.NATIVE:
                 nativeAd = new FacebookNormalNative(
                         context,
                         lineItem,
                         getAdListener(),
                         getHeaderBiddingListener());
                break;
            case FacebookAdMode.NativeMode.NATIVE_BANNER:
                 nativeAd = new FacebookNativeBanner(
                         context,
                         lineItem,
                         getAdListener(),
                         getHeaderBiddingListener());
                break;
        }
        return nativeAd;
    }

    @Override
    public String getMediationVersion() {
        // Fixed string reported as the mediation version of the Facebook adapter.
        return "6.2.0.0";
    }
}
