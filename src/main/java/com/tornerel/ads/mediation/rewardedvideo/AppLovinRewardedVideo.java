/*
 * Adapts AppLovin's rewarded video SDK to the CustomRewardedVideo contract through either a
 * bid-token path or a zone-based preload path. headerBidding waits for SDK initialization and then
 * keeps a successful bid in mBidResponse. loadAd checks that field: when it is set, it loads the
 * ad by token into loadedAd; otherwise it preloads through a lazily created
 * incentivizedInterstitial. show uses whichever of the two objects exists and wires AppLovin's
 * reward, playback, display and click callbacks to the base ad listener. These shared fields tie
 * together the call order headerBidding, loadAd, isReady, show.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.AppLovinBidHelper;
import com.tornerel.ads.mediation.helper.AppLovinHelper;

import java.util.Map;

public class AppLovinRewardedVideo extends CustomRewardedVideo {
    /**
     * Created on the first non-bid load and reused by later loads; whenever it is non-null, show
     * uses it instead of loadedAd.
     */
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private AppLovinBidHelper.BidResponse mBidResponse;
    /**
     * Set only by the token path of loadAd; show passes it to a freshly created interstitial when
     * incentivizedInterstitial is null.
     */
    private AppLovinAd loadedAd;
    private ILineItem mLineItem;
    private Context mContext;

    public AppLovinRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;
        // The shared AppLovin helper is initialized for every line item, but the bidding helper
        // only when the line item is marked for header bidding.
        AppLovinHelper.init(context);
        if (lineItem.isHeaderBidding()) {
            AppLovinBidHelper.init(context);
        }
    }

    @Override
    protected void headerBidding() {
        // A missing AppLovin key is reported as a load failure on the ad listener, not on the
        // header-bidding listener, and no bid is requested.
        if (!AppLovinHelper.hasAppLovinKeyMetaData(mContext)) {
            getAdListener().onAdFailedToLoad(AppLovinHelper.getAppLovinKeyNotSetError());
            return;
        }
        // Clearing the previous round's response first means loadAd falls back to the zone path
        // unless this round's bid succeeds.
        mBidResponse = null;
        // The bid request runs inside the init listener, so it starts only once the helper reports
        // the SDK initialized.
        AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                AppLovinBidHelper.doHeaderBidding(mContext, AppLovinAdFormat.REWARDED_VIDEO,
                        getHeaderBiddingListener(), new AppLovinBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(AppLovinBidHelper.BidResponse response) {
                        // Only a successful bid is kept here; bid outcomes themselves are reported
                        // through the header-bidding listener handed to the helper.
                        mBidResponse = response;
                    }
                });
            }
        });
    }

    @Override
    protected boolean isReady() {
        // Header bidding readiness comes from the base class. Otherwise it comes from the
        // interstitial's preload state, which is not ready until loadAd has created
        // incentivizedInterstitial.
        if (mLineItem.isHeaderBidding()) {
            return super.isReady();
        } else {
            return incentivizedInterstitial != null && incentivizedInterstitial.isAdReadyToDisplay();
        }
    }

    @Override
    protected void loadAd() {
        if (!AppLovinHelper.hasAppLovinKeyMetaData(mContext)) {
            getAdListener().onAdFailedToLoad(AppLovinHelper.getAppLovinKeyNotSetError());
            return;
        }
        // Consent is pushed to the SDK before either load path, so it applies to this request.
        AppLovinHelper.setGdprConsent(mContext);
        // A stored bid selects the token path, which does not wait for the init listener and keeps
        // the returned ad for show.
        if (mBidResponse != null) {
            AppLovinSdk.getInstance(mContext).getAdService().loadNextAdForAdToken(
                    mBidResponse.getBid().getPayload(), new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd ad) {
                            LogUtil.d(TAG, "adReceived");
                            loadedAd = ad;
                            getAdListener().onAdLoaded();
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            LogUtil.d(TAG, "failedToReceiveAd");
                            getAdListener().onAdFailedToLoad(AppLovinHelper.getAdError(errorCode));
                        }
                    });
        } else {
            AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
                @Override
                public void onSdkInitialized() {
                    // The zone is chosen only once; later loads reuse the same interstitial even
                    // if the server extras change.
                    if (incentivizedInterstitial == null) {
                        Map<String, String> serverExtras = mLineItem.getServerExtras();
                        String zoneId = AppLovinHelper.getZoneId(serverExtras);
                        // A null or empty zone id falls back to the SDK's default interstitial;
                        // otherwise an interstitial bound to that zone is created.
                        if (TextUtils.isEmpty(zoneId)) {
                            incentivizedInterstitial = AppLovinIncentivizedInterstitial
                                    .create(mContext);
                        } else {
                            incentivizedInterstitial = AppLovinIncentivizedInterstitial
                                    .create(zoneId, AppLovinSdk.getInstance(mContext));
                        }
                    }
                    // Preloading keeps the ad inside the interstitial, which is why this path
                    // never sets loadedAd.
                    incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd ad) {
                            LogUtil.d(TAG, "adReceived");
                            getAdListener().onAdLoaded();
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            LogUtil.d(TAG, "failedToReceiveAd");
                            getAdListener().onAdFailedToLoad(AppLovinHelper.getAdError(errorCode));
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Forwards whatever response the last successful headerBidding stored, or null if none was
        // kept, together with the win notice.
        AppLovinBidHelper.notifyWin(mBidResponse, bidWinNotice);
    }

    @Override
    protected void show(Activity activity) {
        // Each show builds fresh listeners that translate AppLovin callbacks into base-listener
        // events.
        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                // Declining only logs; no reward failure or close is reported from here.
                LogUtil.d(TAG, "userDeclinedToViewAd");
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                LogUtil.d(TAG, "userOverQuota");
                getAdListener().onRewardFailed();
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                LogUtil.d(TAG, "userRewardRejected");
                getAdListener().onRewardFailed();
            }

            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                LogUtil.d(TAG, "userRewardVerified");
                // The amount arrives as a string that may be fractional and is truncated toward
                // zero: "2.5" becomes 2.5f and then reward 2, and a missing amount becomes "0" and
                // reward 0. The currency label may be null.
                String label = map.get("currency");
                String amountStr = map.get("amount");
                if (amountStr == null) {
                    amountStr = "0";
                }
                RewardedVideoAd.RewardItem rewardItem = new RewardedVideoAd.RewardItem(label,
                        Float.valueOf(amountStr).intValue());
                getAdListener().onRewarded(rewardItem);
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                LogUtil.d(TAG, "validationRequestFailed");
                getAdListener().onRewardFailed();
            }
        };


        AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "videoPlaybackBegan");
                getAdListener().onVideoStarted();
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                LogUtil.d(TAG, "videoPlaybackEnded, percentViewed: " + percentViewed + ", fullyWatched: "+ fullyWatched);
                // Completion is reported whatever percentViewed and fullyWatched say, so a partly
                // watched video still yields onVideoCompleted.
                getAdListener().onVideoCompleted();
            }
        };

        AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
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
        };
        AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "adClicked");
                getAdListener().onAdClicked();
            }
        };
        // Mute is applied right before display, so the current ad config setting is the one in
        // effect.
        applyAdConfigMute();
        // A non-null interstitial means the zone path preloaded the ad; otherwise the token-path
        // ad is shown through a newly created default interstitial.
        if (incentivizedInterstitial != null) {
            incentivizedInterstitial.show(activity, rewardListener, videoPlaybackListener,
                    adDisplayListener, adClickListener);
        } else {
            AppLovinIncentivizedInterstitial.create(mContext).show(loadedAd, activity,
                    rewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
        }
    }

    private void applyAdConfigMute() {
        // Reads the mute flag from the base class's ad config and hands it, tagged with this
        // adapter's TAG, to the AppLovin helper.
        boolean isMute = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig Muted: "+ isMute);
        AppLovinHelper.setMuted(TAG, mContext, isMute);
    }

    @Override
    public String getMediationVersion() {
        return "10.3.0.0";
    }
}
