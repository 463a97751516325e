/*
 * Turns ad lifecycle callbacks from TorneRelAdsTracker into EmbedImpl reports and drives the
 * early-click and bounce-rate timers of TimerHandler. init stores the Context and registers a
 * single listener. Each callback reads fields from the TrackerInfo, converts the numbers to
 * strings and sends a request, fill, show, impression, click, close or reward report. An
 * impression starts the early-click timer, and a click interrupts it and starts the bounce-rate
 * timer. A close ends the early-click interval with the threshold value. Shows that pass
 * RewardedVideoAdDataHelper.isTargetNetwork are deferred until that helper hands back tracker
 * data.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sdk.notaurusx.common.ADs;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class TorneRelHelper {

    /**
     * The private constructor allows only this instance, so the listener and Context are shared by
     * every caller.
     */
    public static final TorneRelHelper INSTANCE = new TorneRelHelper();
    private static final String TAG = "TorneRelHelper";
    /**
     * Non-null once the first init has built it; its presence makes later init calls return early.
     */
    private SimpleTrackerListener txTrackerListener;
    /**
     * Assigned on every init call, before the early return, so the listener registered the first
     * time reports with whichever Context was passed last.
     */
    private Context mContext;

    private TorneRelHelper() {
    }

    public void init(Context context) {
        mContext = context;
        try {
            // Only the first call builds and registers the listener; later calls only replace the
            // Context.
            if (txTrackerListener != null) {
                return;
            }
            txTrackerListener = new SimpleTrackerListener() {
                @Override
                public void onAdRequest(TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onAdRequest");
                    LogUtil.d(TAG, trackerInfo.toString());

                    // Request and fill reports put the ad unit name in the last position. Show,
                    // impression, click, close and reward reports put the scene ID there.
                    EmbedImpl.getInstance().reportADRequest(mContext,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getNetworkAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId(),
                            trackerInfo.getAdUnitName());
                }

                @Override
                public void onAdLoaded(TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onAdLoaded");
                    LogUtil.d(TAG, trackerInfo.toString());
                    EmbedImpl.getInstance().reportADFill(mContext,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getNetworkAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId(),
                            trackerInfo.getAdUnitName());
                }

                @Override
                public void onAdCallShow(final TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onAdCallShow");
                    // For these networks the show report waits until RewardedVideoAdDataHelper
                    // calls updateTrackInfo. The helper is initialised on first use from
                    // mContext's Application, so mContext must be non-null here, and this callback
                    // is outside init's try block.
                    if (RewardedVideoAdDataHelper.getInstance().isTargetNetwork(trackerInfo)) {
                        if (!RewardedVideoAdDataHelper.getInstance().hasInited()) {
                            RewardedVideoAdDataHelper.getInstance().init((Application) mContext.getApplicationContext());
                        }
                        RewardedVideoAdDataHelper.getInstance().registerLineItemCallShowListener(
                                new RewardedVideoAdDataHelper.LineItemCallShowListener(trackerInfo) {
                                    @Override
                                    public void updateTrackInfo(TrackerInfo trackerInfo) {
                                        // This parameter shadows the outer trackerInfo, so the
                                        // report uses the data the helper hands back, not the data
                                        // first received.
                                        LogUtil.d(TAG, String.valueOf(trackerInfo.getAdContentInfo()));
                                        AdContentInfo adContentInfo = trackerInfo.getAdContentInfo();
                                        // With content info the long form adds creative text,
                                        // advertiser, package, app flag, content type and click
                                        // URL; without it only the six basic fields go.
                                        if (adContentInfo != null) {
                                            // Title, subtitle, body and call to action are joined
                                            // with "///", so "A///B///C///D". A null part becomes
                                            // the text "null" through concatenation. A null isApp
                                            // or content type is sent as "", while advertiser,
                                            // package and click URL are passed as they are.
                                            EmbedImpl.getInstance().reportADShow(mContext,
                                                    String.valueOf(trackerInfo.geteCPM()),
                                                    String.valueOf(trackerInfo.getNetworkId()),
                                                    trackerInfo.getNetworkAdUnitId(),
                                                    String.valueOf(trackerInfo.getAdType()),
                                                    trackerInfo.getAdUnitId(),
                                                    trackerInfo.getSceneId(),
                                                    adContentInfo.getTitle() + "///" + adContentInfo.getSubTitle() + "///" + adContentInfo.getBody() + "///" + adContentInfo.getCallToAction(),
                                                    adContentInfo.getAdvertiser(),
                                                    adContentInfo.getPkgName(),
                                                    adContentInfo.getIsApp() == null ? "" : adContentInfo.getIsApp().toString(),
                                                    adContentInfo.getContentType() != null ? adContentInfo.getContentType().toString() : "",
                                                    adContentInfo.getClickUrl());
                                        } else {
                                            EmbedImpl.getInstance().reportADShow(mContext,
                                                    String.valueOf(trackerInfo.geteCPM()),
                                                    String.valueOf(trackerInfo.getNetworkId()),
                                                    trackerInfo.getNetworkAdUnitId(),
                                                    String.valueOf(trackerInfo.getAdType()),
                                                    trackerInfo.getAdUnitId(),
                                                    trackerInfo.getSceneId());
                                        }

                                    }
                                });
                    } else {
                        // Other networks report the show at once from the TrackerInfo received,
                        // with the same two forms as the deferred path.
                        LogUtil.d(TAG, trackerInfo.toString());
                        AdContentInfo adContentInfo = trackerInfo.getAdContentInfo();
                        if (adContentInfo != null) {
                            EmbedImpl.getInstance().reportADShow(mContext,
                                    String.valueOf(trackerInfo.geteCPM()),
                                    String.valueOf(trackerInfo.getNetworkId()),
                                    trackerInfo.getNetworkAdUnitId(),
                                    String.valueOf(trackerInfo.getAdType()),
                                    trackerInfo.getAdUnitId(),
                                    trackerInfo.getSceneId(),
                                    adContentInfo.getTitle() + "///" + adContentInfo.getSubTitle() + "///" + adContentInfo.getBody() + "///" + adContentInfo.getCallToAction(),
                                    adContentInfo.getAdvertiser(),
                                    adContentInfo.getPkgName(),
                                    adContentInfo.getIsApp() == null ? "" : adContentInfo.getIsApp().toString(),
                                    adContentInfo.getContentType() != null ? adContentInfo.getContentType().toString() : "",
                                    adContentInfo.getClickUrl());
                        } else {
                            EmbedImpl.getInstance().reportADShow(mContext,
                                    String.valueOf(trackerInfo.geteCPM()),
                                    String.valueOf(trackerInfo.getNetworkId()),
                                    trackerInfo.getNetworkAdUnitId(),
                                    String.valueOf(trackerInfo.getAdType()),
                                    trackerInfo.getAdUnitId(),
                                    trackerInfo.getSceneId());
                        }
                    }
                }

                @Override
                public void onAdShown(TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onAdShown");
                    LogUtil.d(TAG, trackerInfo.toString());

                    // Read once into locals because they feed both the impression report and the
                    // timer parameters.
                    float ecpm = trackerInfo.geteCPM();
                    int networkId = trackerInfo.getNetworkId();
                    String networkAdUnitId = trackerInfo.getNetworkAdUnitId();
                    int adType = trackerInfo.getAdType();
                    String adUnitId = trackerInfo.getAdUnitId();
                    String adUnitName = trackerInfo.getAdUnitName();

                    // Only the impression report passes the line item and secondary line item.
                    EmbedImpl.getInstance().reportADImp(mContext,
                            trackerInfo.getLineItem(),
                            trackerInfo.getSecondaryLineItem(),
                            String.valueOf(ecpm),
                            String.valueOf(networkId),
                            networkAdUnitId,
                            String.valueOf(adType),
                            trackerInfo.getAdUnitId(),
                            trackerInfo.getSceneId());

                    // Guards only the timer; reportADImp above is still called when mContext is
                    // null.
                    if (mContext != null) {
                        Map<String, String> eventParam = new HashMap<>();
                        eventParam.put("ecpm", String.valueOf(ecpm));
                        // The network ID and ad type are converted by ADs.transSdkName and
                        // ADs.transType before being stored. ecpm is stored as the float's string,
                        // so 1.5f becomes "1.5".
                        eventParam.put("sdk_name", ADs.transSdkName(String.valueOf(networkId)));
                        // A null or empty pid, source or item_id is left out, so TimerHandler
                        // saves only the keys present; ecpm, sdk_name and type are put every time.
                        if (!TextUtils.isEmpty(networkAdUnitId)) {
                            eventParam.put("pid", networkAdUnitId);
                        }

                        eventParam.put("type", ADs.transType(String.valueOf(adType)));
                        if (!TextUtils.isEmpty(adUnitId)) {
                            eventParam.put("source", adUnitId);
                        }

                        if (!TextUtils.isEmpty(adUnitName)) {
                            eventParam.put("item_id", adUnitName);
                        }

                        // The click callback interrupts this timer, so a click within the
                        // threshold reports the measured seconds; otherwise the timer's expiry
                        // reports the threshold.
                        TimerHandler.getInstance(mContext).startECTimer(eventParam);
                    }

                }

                @Override
                public void onAdClicked(TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onAdClicked");
                    LogUtil.d(TAG, trackerInfo.toString());

                    if (mContext != null) {
                        // Runs before the click report. The interval is measured from the start
                        // time the impression stored, and if none was stored interruptECTimer
                        // returns at once.
                        TimerHandler.getInstance(mContext).interruptECTimer();
                    }

                    float ecpm = trackerInfo.geteCPM();
                    int networkId = trackerInfo.getNetworkId();
                    String networkAdUnitId = trackerInfo.getNetworkAdUnitId();
                    int adType = trackerInfo.getAdType();
                    String adUnitId = trackerInfo.getAdUnitId();
                    String adUnitName = trackerInfo.getAdUnitName();

                    EmbedImpl.getInstance().reportADClick(mContext,
                            String.valueOf(ecpm),
                            String.valueOf(networkId),
                            networkAdUnitId,
                            String.valueOf(adType),
                            adUnitId,
                            trackerInfo.getSceneId());

                    if (mContext != null) {
                        // Same parameter set as for the impression, this time for the bounce-rate
                        // timer, which TimerHandler saves under ad_br_ keys.
                        Map<String, String> eventParam = new HashMap<>();
                        eventParam.put("ecpm", String.valueOf(ecpm));
                        eventParam.put("sdk_name", ADs.transSdkName(String.valueOf(networkId)));
                        if (!TextUtils.isEmpty(networkAdUnitId)) {
                            eventParam.put("pid", networkAdUnitId);
                        }

                        eventParam.put("type", ADs.transType(String.valueOf(adType)));
                        if (!TextUtils.isEmpty(adUnitId)) {
                            eventParam.put("source", adUnitId);
                        }

                        if (!TextUtils.isEmpty(adUnitName)) {
                            eventParam.put("item_id", adUnitName);
                        }

                        // None of these callbacks interrupts the bounce-rate timer, so here it
                        // ends only when its threshold elapses.
                        TimerHandler.getInstance(mContext).startBRTimer(eventParam);
                    }
                }

                @Override
                public void onAdClosed(TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onAdClosed");
                    LogUtil.d(TAG, trackerInfo.toString());
                    if (mContext != null) {
                        // A close reports the threshold straight to EmbedImpl rather than a
                        // measured time. It does not cancel TimerHandler's pending early-click
                        // runnable; the next startECTimer removes that runnable.
                        long threshold = EmbedConstant.getECThreshold();
                        EmbedImpl.interruptECTimer(mContext, threshold);
                    }

                    EmbedImpl.getInstance().reportADClose(mContext,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getNetworkAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId(),
                            trackerInfo.getSceneId());
                }

                @Override
                public void onAdFailedToLoad(TrackerInfo trackerInfo) {
                    // Load failures are only logged, not reported.
                    LogUtil.d(TAG, "track onAdFailedToLoad");
                    LogUtil.d(TAG, trackerInfo.toString());
                }

                @Override
                public void onVideoStarted(TrackerInfo trackerInfo) {
                    // 无需上报，只做记录
                    LogUtil.d(TAG, "track onVideoStarted");
                    LogUtil.d(TAG, trackerInfo.toString());
                }

                @Override
                public void onVideoCompleted(TrackerInfo trackerInfo) {
                    // 无需上报，只做记录
                    LogUtil.d(TAG, "track onVideoCompleted");
                    LogUtil.d(TAG, trackerInfo.toString());
                }

                @Override
                public void onRewarded(TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onRewarded");
                    LogUtil.d(TAG, trackerInfo.toString());
                    // Only a granted reward is reported; onRewardFailed just logs.
                    EmbedImpl.getInstance().reportADReward(mContext,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getNetworkAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId(),
                            trackerInfo.getSceneId());
                }

                @Override
                public void onRewardFailed(TrackerInfo trackerInfo) {
                    LogUtil.d(TAG, "track onRewardFailed");
                    LogUtil.d(TAG, trackerInfo.toString());
                }
            };

            // 注册TaurusX广告监听
            TorneRelAdsTracker.getInstance().registerListener(txTrackerListener);

            // Reached only on the call that registers the listener, since later calls return
            // before this.
            EmbedLog.d("EmbedSDK init success!");

        } catch (NullPointerException e) {
            // Only a NullPointerException thrown while building or registering the listener is
            // caught. Other exceptions reach the caller, and exceptions raised later inside the
            // callbacks are not covered by this catch.
            EmbedLog.e("EmbedSDK init failed!", e);
        }

    }
}
