/*
 * Adapts an ironSource demand-only interstitial identified by an instance id from the server
 * extras. The constructor requires an Activity. It initializes demand-only mode for interstitials
 * and registers a listener with the shared IronSourceInterstitialHelper singleton. Events for all
 * instances reach that listener, so each callback is filtered by instance id and by the mIsLoading
 * or mIsShowing flag. That way only this adapter's own load and show phases are forwarded. The
 * listener is unregistered after a close or show failure, and in destroy.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.IronSourceHelper;
import com.tornerel.ads.mediation.helper.IronSourceInterstitialHelper;

public class IronSourceInterstitial extends CustomInterstitial {
    private Context mContext;
    private ISDemandOnlyInterstitialListener mListener;
    private String mInstanceId;
    private boolean mIsLoading;
    private boolean mIsShowing;

    public IronSourceInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // With a non-Activity context, mContext stays null. loadAd then fails with an invalid
        // request, because null is never an instance of Activity.
        if (!(context instanceof Activity))
            return;
        mContext = context;

        mInstanceId = IronSourceHelper.getInstanceId(lineItem.getServerExtras());
        IronSourceHelper.initISDemandOnly((Activity) mContext,
                IronSourceHelper.getAppKey(lineItem.getServerExtras()),
                IronSource.AD_UNIT.INTERSTITIAL);

        // The listener receives callbacks for every demand-only instance through the shared
        // helper, so each method checks the instance id before acting.
        mListener = new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                // Clearing mIsLoading on the first ready or failed event means a repeated event
                // for the same load is ignored.
                if (isSameInstanceId(instanceId) && mIsLoading) {
                    LogUtil.d(TAG, "onInterstitialAdReady: " + instanceId);
                    mIsLoading = false;
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
                if (isSameInstanceId(instanceId) && mIsLoading) {
                    LogUtil.d(TAG, "onInterstitialAdLoadFailed: " + instanceId);
                    mIsLoading = false;
                    getAdListener().onAdFailedToLoad(IronSourceHelper.getAdError(error));
                }
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                // Display-phase events are forwarded only after show has set mIsShowing.
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onInterstitialAdOpened: " + instanceId);
                    getAdListener().onAdShown();
                }
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onInterstitialAdClicked: " + instanceId);
                    getAdListener().onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onInterstitialAdShowFailed: " + instanceId + ", error: " + error);
                    // A show failure is treated like a close: the listener is told onAdClosed and
                    // unregistered.
                    closeImpl();
                }
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onInterstitialAdClosed: " + instanceId);
                    closeImpl();
                }
            }

            // Clears the showing flag and unregisters this listener from the shared helper, so
            // later events for this instance no longer reach this adapter.
            private void closeImpl() {
                mIsShowing = false;
                getAdListener().onAdClosed();
                IronSourceInterstitialHelper.getInstance()
                        .unregisterISDemandOnlyInterstitialListener(mListener);
            }
        };
        IronSourceInterstitialHelper.getInstance()
                .registerISDemandOnlyInterstitialListener(mListener);
    }

    private boolean isSameInstanceId(String instanceId) {
        // Compares null-safely: a null mInstanceId matches no callback.
        return mInstanceId != null && mInstanceId.equals(instanceId);
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return IronSourceHelper.getLifecycleListener(mContext);
    }

    @Override
    protected void loadAd() {

        if (!(mContext instanceof Activity)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
            return;
        }

        // Consent is set before every load request.
        IronSourceHelper.setConsent();
        // The flag is set before the load call, so a ready or failed callback that arrives during
        // the call still passes the filter.
        mIsLoading = true;
        IronSource.loadISDemandOnlyInterstitial(mInstanceId);
    }

    @Override
    protected boolean isReady() {
        // Readiness is taken from the SDK for this instance id rather than from the local flags.
        return IronSource.isISDemandOnlyInterstitialReady(mInstanceId);
    }

    @Override
    protected void show(Activity activity) {
        // mIsShowing is set before showing, so the opened, clicked and closed callbacks pass the
        // filter.
        mIsShowing = true;
        IronSource.showISDemandOnlyInterstitial(mInstanceId);
    }

    @Override
    protected void destroy() {
        IronSourceInterstitialHelper.getInstance().unregisterISDemandOnlyInterstitialListener(mListener);
    }

    @Override
    public String getMediationVersion() {
        return "7.0.3.0";
    }
}
