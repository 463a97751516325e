/*
 * Decides whether a hint should be shown during a rewarded ad and, if so, shows it over the most
 * recently created activity. startListening registers a lifecycle listener that stores each newly
 * created activity in a weak reference. shouldAddTips checks the network against the config's
 * white list. addRewardTips then matches the stored activity's class name against a prefix for
 * that network before calling showTips. For MOBRAIN, APPLOVIN_MAX and MOPUB, both public methods
 * first switch to the network of the request's secondary line item.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.adconfig.model.TipsConfig;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;
import com.tornerel.ads.core.internal.mediation.MediationRequest;

import java.lang.ref.WeakReference;

public class RewardTipsHelper {
    private final static String TAG = "RewardTipsHelper";
    /**
     * Holds the last activity seen by the lifecycle listener, weakly so that a finished activity
     * can still be garbage-collected. It stays null until the first onCreate after startListening,
     * and every method that reads it then throws inside its catch block.
     */
    private WeakReference<Activity> activityRef;
    private static RewardTipsHelper instance = null;

    private RewardTipsHelper() {
    }

    /**
     * Lazily creates the one shared helper, taking the class lock only while instance is still
     * null.
     */
    public static RewardTipsHelper getInstance() {
        if (instance == null) {
            synchronized (RewardTipsHelper.class) {
                if (instance == null) {
                    instance = new RewardTipsHelper();
                }
            }
        }
        return instance;
    }

    public void startListening() {
        LogUtil.d(TAG, "Start listening activity.");
        ActivityLifecycleManager.getInstance().addListener(lifecycleListener);
    }

    /**
     * Returns true only when config exists, has a white list and a non-zero style id, and the
     * resolved network's id, written as a decimal string, is in that list. For example, network id
     * 7 is looked up as "7". Any exception or error, including a null mediationRequest for the
     * networks resolved below, is logged and gives false.
     */
    public boolean shouldAddTips(Network network, TipsConfig config, MediationRequest mediationRequest) {
        boolean ret = false;
        try {
            if (config == null || config.getWhiteList() == null || config.getStyleId() == 0) {
                LogUtil.e(TAG, "TipsConfig is null or White list is null or style id error.");
                return ret;
            }
            LogUtil.d(TAG, "CheckNeedAddTips : " + network + ", white_list is : " + config.getWhiteList());
            // These networks are resolved to the network of the request's secondary line item, and
            // the method returns false when there is none.
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB ) {
                SecondaryLineItem secondaryLineItem = mediationRequest.getSecondaryLineItem();
                if (secondaryLineItem != null && secondaryLineItem.getNetwork() != null) {
                    network = mediationRequest.getSecondaryLineItem().getNetwork();
                } else {
                    return ret;
                }
            }
            ret = config.getWhiteList().contains(String.valueOf(network.getNetworkId()));
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "checkNeedAddTips Fail");
        }
        return ret;
    }

    /**
     * Shows the tip only when the activity in activityRef belongs to the ad network's code, judged
     * by class-name prefix. This method skips the null checks that shouldAddTips makes. A null
     * config, a missing secondary line item or an empty activityRef therefore ends in the catch
     * block, and nothing is shown.
     */
    public void addRewardTips(Network network, TipsConfig config, MediationRequest mediationRequest) {
        try {
            LogUtil.d(TAG, "Start add reward tips, style id is : " + config.getStyleId());
            Network currentNetwork = network;
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB) {
                currentNetwork = mediationRequest.getSecondaryLineItem().getNetwork();
            }
            // This is the most recently created activity, which need not be the ad's own activity.
            // The prefix test below is what ties the two together.
            String activityClassName = this.activityRef.get().getClass().getName();
            boolean needAddTips = false;
            switch (currentNetwork) {
                case TOUTIAO:
                    needAddTips = activityClassName.startsWith("com.bytedance.sdk.openadsdk");
                    break;
                case GDT:
                    needAddTips = activityClassName.startsWith("");
                    break;
                case KUAISHOU:
                    needAddTips = activityClassName.startsWith("com.kwad.sdk.api");
                    break;
                case SAN:
                    needAddTips = activityClassName.startsWith("") || activityClassName.startsWith("");
                    break;
                case UNITY:
                    needAddTips = activityClassName.startsWith("");
                    break;
                case MINTEGRAL:
                    needAddTips = activityClassName.startsWith("com.mbridge.msdk.reward");
                    break;
                case YKY:
                    needAddTips = activityClassName.startsWith("com.tencent.klevin.ads");
                    break;
                case SIGMOB:
                    needAddTips = activityClassName.startsWith("com.sigmob.sdk");
                    break;
                case BAIDU:
                    needAddTips = activityClassName.startsWith("com.baidu.mobads.sdk");
                    break;
                // Any network without a case leaves needAddTips false, so no tip is shown.
                default:
                    LogUtil.d(TAG, "UnSupport netWork or packageName is error.");
                    break;
            }
            if (needAddTips) {
                LogUtil.d(TAG, "Support add rewardAd tip.");
                showTips(config);

            }
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "addRewardTips Fail");
        }
    }

    /**
     * Only onCreate is overridden, so activityRef keeps pointing at an activity after it is
     * destroyed, until the next creation replaces it or the weak reference is cleared.
     */
    private SimpleLifecycleListener lifecycleListener = new SimpleLifecycleListener() {
        @Override
        public void onCreate(Activity activity) {
            activityRef = new WeakReference<>(activity);
            LogUtil.d(TAG, "CurrentActivity is : " + activityRef.get().getClass().getName());
        }
    };

    /**
     * Style 1 inserts a custom view into the activity's content. Style 2 shows a long toast and
     * shows the same toast again 6000 ms later, which keeps the text on screen longer than one
     * toast would. Any other style id is only logged.
     */
    private void showTips(TipsConfig tipsConfig) {
        switch (tipsConfig.getStyleId()) {
            case 1:
                addCustomView(tipsConfig);
                break;

            case 2:
                final Toast toast = Toast.makeText(activityRef.get(), tipsConfig.getTipText(), Toast.LENGTH_LONG);
                toast.show();
                // The delayed re-show is posted to the main looper, so it runs on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 6000);
                break;

            default:
                LogUtil.d(TAG, "Unsupported ad style");
                break;
        }
    }

    /**
     * Inflates the tip layout without a parent and adds it to the activity's content view with
     * params set here, which replace any layout params on the layout's root. The top margin is one
     * fifth of the screen height; for example, a 2400 px screen gives a 480 px margin. Nothing
     * here removes the view again.
     */
    private void addCustomView(TipsConfig tipsConfig) {
        LogUtil.d(TAG, "addCustomView.");
        ViewGroup contentView = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rewardTip = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.rewardvideoad_tip, null);
        // With empty tip text, the layout's own text is kept.
        if (!TextUtils.isEmpty(tipsConfig.getTipText())) {
            ((TextView) rewardTip.findViewById(R.id.reward_video_tip_desc)).setText(tipsConfig.getTipText());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtil.getScreenHeight(activityRef.get()) / 5, 0, 0);
        contentView.addView(rewardTip, layoutParams);
    }
}
