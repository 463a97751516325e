/*
 * Adapts AppLovin interstitials to the CustomInterstitial lifecycle. The constructor reads the
 * zone id, initialises AppLovin, and creates one dialog whose display, click and video callbacks
 * forward to the ad listeners. headerBidding waits for SDK initialisation, runs AppLovin header
 * bidding, and keeps the bid response on success. loadAd then loads by that bid's token when a
 * response is held, and otherwise waits for initialisation and loads by zone id or by the generic
 * interstitial size. show renders the ad saved in adReceived, so it depends on a completed load.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.AppLovinBidHelper;
import com.tornerel.ads.mediation.helper.AppLovinHelper;

public class AppLovinInterstitial extends CustomInterstitial {

    private Context mContext;
    private String zoneId;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    private AppLovinBidHelper.BidResponse mBidResponse;
    private AppLovinAd loadedAd;

    public AppLovinInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        // May be empty, in which case loadAd falls back to loading any interstitial rather than a
        // specific zone.
        zoneId = AppLovinHelper.getZoneId(lineItem.getServerExtras());
        AppLovinHelper.init(context);
        // The bid helper is initialised only for header-bidding line items, the only case in which
        // headerBidding is expected to run.
        if (lineItem.isHeaderBidding()) {
            AppLovinBidHelper.init(context);
        }
        // One dialog per instance. The listeners attached below stay in place for every ad shown
        // through it.
        interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);

        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "adDisplayed");
                getAdListener().onAdShown();
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "adHidden");
                getAdListener().onAdClosed();
            }
        });

        interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "adClicked");
                getAdListener().onAdClicked();
            }
        });

        interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "videoPlaybackBegan");
                getInterstitialAdListener().onVideoStarted();
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                LogUtil.d(TAG, "videoPlaybackEnded");
                getInterstitialAdListener().onVideoCompleted();
            }
        });
    }

    @Override
    protected void headerBidding() {
        // Without the AppLovin key in the app metadata, the failure goes to the ad listener and no
        // bidding starts.
        if (!AppLovinHelper.hasAppLovinKeyMetaData(mContext)) {
            getAdListener().onAdFailedToLoad(AppLovinHelper.getAppLovinKeyNotSetError());
            return;
        }

        // Cleared so that a response from an earlier round is not used by loadAd or
        // notifyHeaderBiddingWin when this round produces none.
        mBidResponse = null;
        AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                AppLovinBidHelper.doHeaderBidding(mContext, AppLovinAdFormat.INTERSTITIAL,
                        getHeaderBiddingListener(), new AppLovinBidHelper.BidSuccessCallback() {
                            @Override
                            public void onSuccess(AppLovinBidHelper.BidResponse bidResponse) {
                                // Only successful bids are stored here. Other bidding outcomes go
                                // to getHeaderBiddingListener and leave mBidResponse null.
                                mBidResponse = bidResponse;
                            }
                        });
            }
        });
    }

    @Override
    protected void loadAd() {
        if (!AppLovinHelper.hasAppLovinKeyMetaData(mContext)) {
            getAdListener().onAdFailedToLoad(AppLovinHelper.getAppLovinKeyNotSetError());
            return;
        }

        // Consent is applied before every load, so a consent change takes effect on the next
        // request.
        AppLovinHelper.setGdprConsent(mContext);

        final AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "adReceived");
                // Saved for show, which renders this exact ad.
                loadedAd = appLovinAd;
                getAdListener().onAdLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                LogUtil.d(TAG, "failedToReceiveAd, errorCode: " + errorCode);
                getAdListener().onAdFailedToLoad(AppLovinHelper.getAdError(errorCode));
            }
        };

        // The bid path loads directly by the winning bid's payload token without waiting on the
        // init listener or using the zone id.
        if (mBidResponse != null) {
            AppLovinSdk.getInstance(mContext).getAdService().loadNextAdForAdToken(mBidResponse.getBid().getPayload(), adLoadListener);
        } else {
            AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
                @Override
                public void onSdkInitialized() {
                    // Example: an empty zoneId gives loadNextAd with AppLovinAdSize.INTERSTITIAL,
                    // and a set zoneId gives loadNextAdForZoneId.
                    if (TextUtils.isEmpty(zoneId)) {
                        AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, adLoadListener);
                    } else {
                        AppLovinSdk.getInstance(mContext).getAdService().loadNextAdForZoneId(zoneId, adLoadListener);
                    }
                }
            });
        }
    }

    @Override
    protected boolean isReady() {
        // Readiness comes from the dialog itself, not from whether loadedAd has been set.
        return interstitialAdDialog.isAdReadyToDisplay();
    }

    @Override
    protected void show(Activity activity) {
        // Mute is applied just before showing, so the AdConfig value current at show time is used.
        applyMuteSetting();
        // loadedAd is null until adReceived has fired for the latest load.
        interstitialAdDialog.showAndRender(loadedAd);
    }

    private void applyMuteSetting() {
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig Muted: " + isMuted);
        AppLovinHelper.setMuted(TAG, mContext, isMuted);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public String getMediationVersion() {
        return "10.3.0.0";
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Passes the stored response, which is null when no bid succeeded since the last
        // headerBidding call.
        AppLovinBidHelper.notifyWin(mBidResponse, bidWinNotice);
    }
}
