/*
 * Runs IronSource rewarded video in demand-only mode for one instance id read from server extras.
 * The constructor initializes the SDK with an Activity and registers a listener with the shared
 * IronSourceRewardedVideoHelper. Because callbacks carry an instance id, each one is dropped
 * unless it matches mInstanceId and the current phase flag. loadAd raises mIsLoading until the
 * first load result arrives. show raises mIsShowing until a close or show failure, at which point
 * the listener is unregistered.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.IronSourceHelper;
import com.tornerel.ads.mediation.helper.IronSourceRewardedVideoHelper;

public class IronSourceRewardedVideo extends CustomRewardedVideo {
    private ISDemandOnlyRewardedVideoListener mListener;
    /**
     * Set true by loadAd and cleared by the first load result, so repeated or late load callbacks
     * are ignored.
     */
    private boolean mIsLoading;
    /**
     * Set by show before the SDK call and cleared in closeImpl; it gates the open, click, reward,
     * close and show-failure events.
     */
    private boolean mIsShowing;
    private String mInstanceId;
    private Context mContext;

    public IronSourceRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // IronSource RewardedVideo 一定要使用 Activity 进行初始化
        if (!(context instanceof Activity)) {
            // Returning early leaves mContext, mInstanceId and mListener null; loadAd then fails
            // with the "Context Is Not Activity" error, because a null context is not an Activity.
            return;
        }
        mContext = context;
        mInstanceId = IronSourceHelper.getInstanceId(lineItem.getServerExtras());
        IronSourceHelper.initISDemandOnly((Activity) mContext,
                IronSourceHelper.getAppKey(lineItem.getServerExtras()),
                IronSource.AD_UNIT.REWARDED_VIDEO);
        mListener = new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                if (isSameInstanceId(instanceId) && mIsLoading) {
                    LogUtil.d(TAG, "onRewardedVideoAdLoadSuccess: " + instanceId);
                    mIsLoading = false;
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
                if (isSameInstanceId(instanceId) && mIsLoading) {
                    LogUtil.d(TAG, "onRewardedVideoAdLoadFailed: " + instanceId);
                    mIsLoading = false;
                    getAdListener().onAdFailedToLoad(
                            IronSourceHelper.getAdError(error));
                }
            }

            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onRewardedVideoAdOpened: " + instanceId);
                    getAdListener().onAdShown();
                    getAdListener().onVideoStarted();
                }
            }

            // A show failure is handled like a close, so the caller sees onAdClosed rather than a
            // separate error.
            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onRewardedVideoAdShowFailed: "
                            + instanceId + ", error: " + error);
                    closeImpl();
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onRewardedVideoAdClicked: " + instanceId);
                    getAdListener().onAdClicked();
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onRewardedVideoAdClosed: " + instanceId);
                    closeImpl();
                }
            }

            // The reward callback also stands for completion: it reports completion first, then a
            // reward with a null item because no amount is supplied.
            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                if (isSameInstanceId(instanceId) && mIsShowing) {
                    LogUtil.d(TAG, "onRewardedVideoAdRewarded: " + instanceId);
                    getAdListener().onVideoCompleted();
                    getAdListener().onRewarded(null);
                }
            }

            // After unregistering, this object gets no further helper callbacks; registration
            // happens only in the constructor.
            private void closeImpl() {
                mIsShowing  = false;
                getAdListener().onAdClosed();
                IronSourceRewardedVideoHelper.getInstance().unregisterISDemandOnlyRewardedVideoListener(mListener);
            }
        };
        IronSourceRewardedVideoHelper.getInstance().registerISDemandOnlyRewardedVideoListener(mListener);
    }

    /**
     * Only exact matches pass, and every id is rejected when none was read, so events for other
     * instances sharing the helper are ignored.
     */
    private boolean isSameInstanceId(String instanceId) {
        return mInstanceId != null && mInstanceId.equals(instanceId);
    }


    @Override
    protected LifecycleListener getLifecycleListener() {
        // Lifecycle handling is delegated to IronSourceHelper for this adapter's context.
        return IronSourceHelper.getLifecycleListener(mContext);
    }

    @Override
    protected void loadAd() {
        if (mContext instanceof Activity) {
            // Consent is set before every load, and mIsLoading is raised before the SDK call so
            // that a fast result is not filtered out.
            IronSourceHelper.setConsent();
            mIsLoading = true;
            IronSource.loadISDemandOnlyRewardedVideo(mInstanceId);
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context Is Not Activity"));
        }
    }

    @Override
    protected void destroy() {
        // Removes this object's listener from the shared helper so it stops receiving callbacks.
        IronSourceRewardedVideoHelper.getInstance().unregisterISDemandOnlyRewardedVideoListener(mListener);
    }

    @Override
    protected boolean isReady() {
        // Availability is asked of the SDK by instance id rather than tracked locally.
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceId);
    }

    @Override
    protected void show(Activity activity) {
        // The flag is raised before the show call so that an immediate open callback passes the
        // filter.
        mIsShowing = true;
        IronSource.showISDemandOnlyRewardedVideo(mInstanceId);

    }

    @Override
    public String getMediationVersion() {
        return "7.0.3.0";
    }
}
