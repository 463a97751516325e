/*
 * Stand-in for ironSource's IronSource facade (com.ironsource.mediationsdk): plain, no network.
 * One global listener per demand-only format. A demand-only load with a non-empty instance id
 * reports onInterstitialAdReady(id) / onRewardedVideoAdLoadSuccess(id) on that listener, posted to
 * the main looper; an empty or null id reports the load failure (posted). Show reports opened,
 * (rewarded), closed, posted in that order; a show with nothing loaded reports the show failure.
 * A banner loads once init was given a non-empty app key, and fails otherwise (posted); a tap on a
 * loaded banner reports onBannerAdClicked, then onBannerAdScreenPresented (its full-screen page
 * opens), posted.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class IronSource {
    private static final String TAG = "IronSource";
    /** Error code for a request that can't be made (empty instance id, no app key). */
    static final int ERROR_INVALID_REQUEST = 508;
    /** Error code for a show with nothing loaded. */
    static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static volatile String appKey;
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> availableRewardedVideos = new HashSet<>();

    private IronSource() {
    }

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        keepAppKey(appKey);
        Log.d(TAG, "init " + appKey + " " + Arrays.toString(adUnits));
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        keepAppKey(appKey);
        Log.d(TAG, "initISDemandOnly " + appKey + " " + Arrays.toString(adUnits));
    }

    private static void keepAppKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            appKey = key;
        }
    }

    /**
     * Empty: the consent is dropped here, while ironSource passes it on to the ad networks it
     * mediates.
     */
    public static void setConsent(boolean hasConsent) {
    }

    /**
     * Empty, as is onResume; ironSource uses both to follow the activity's lifecycle.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- Banner ----

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        if (banner == null || banner.destroyed) {
            Log.w(TAG, "loadBanner: no banner");
            return;
        }
        final boolean initialized = !TextUtils.isEmpty(appKey);
        post(new Runnable() {
            @Override
            public void run() {
                BannerListener l = banner.listener;
                if (banner.destroyed || l == null) return;
                if (initialized) {
                    // From now on a tap on the banner reports one click and its page opening, posted.
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    BannerListener tapped = banner.listener;
                                    if (!banner.destroyed && tapped != null) {
                                        tapped.onBannerAdClicked();
                                        // No onBannerAdScreenDismissed follows when the page would
                                        // close, unlike ironSource, and onBannerAdLeftApplication
                                        // is never reported.
                                        tapped.onBannerAdScreenPresented();
                                    }
                                }
                            });
                        }
                    });
                    l.onBannerAdLoaded();
                } else {
                    l.onBannerAdLoadFailed(new IronSourceError(ERROR_INVALID_REQUEST,
                            "init was not given an app key"));
                }
            }
        });
    }

    /** A null banner is ignored. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroyed = true;
            banner.listener = null;
        }
    }

    // ---- Demand-only interstitial ----

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        final boolean valid = !TextUtils.isEmpty(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    synchronized (readyInterstitials) {
                        readyInterstitials.add(instanceId);
                    }
                }
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l == null) return;
                if (valid) {
                    l.onInterstitialAdReady(instanceId);
                } else {
                    l.onInterstitialAdLoadFailed(instanceId,
                            new IronSourceError(ERROR_INVALID_REQUEST, "empty instance id"));
                }
            }
        });
    }

    /** False for a null id. */
    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        if (instanceId == null) return false;
        synchronized (readyInterstitials) {
            return readyInterstitials.contains(instanceId);
        }
    }

    /**
     * A shown interstitial never reports onInterstitialAdClicked here, unlike ironSource, which
     * reports a tap on the ad.
     */
    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready;
        synchronized (readyInterstitials) {
            ready = instanceId != null && readyInterstitials.remove(instanceId);
        }
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    ISDemandOnlyInterstitialListener l = interstitialListener;
                    if (l != null) l.onInterstitialAdShowFailed(instanceId,
                            new IronSourceError(ERROR_NO_ADS_TO_SHOW, "no ad loaded"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l != null) l.onInterstitialAdOpened(instanceId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l != null) l.onInterstitialAdClosed(instanceId);
            }
        });
    }

    // ---- Demand-only rewarded video ----

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean valid = !TextUtils.isEmpty(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    synchronized (availableRewardedVideos) {
                        availableRewardedVideos.add(instanceId);
                    }
                }
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l == null) return;
                if (valid) {
                    l.onRewardedVideoAdLoadSuccess(instanceId);
                } else {
                    l.onRewardedVideoAdLoadFailed(instanceId,
                            new IronSourceError(ERROR_INVALID_REQUEST, "empty instance id"));
                }
            }
        });
    }

    /** False for a null id. */
    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        if (instanceId == null) return false;
        synchronized (availableRewardedVideos) {
            return availableRewardedVideos.contains(instanceId);
        }
    }

    /**
     * onRewardedVideoAdClicked is never reported here, unlike ironSource, which reports a tap on
     * the ad.
     */
    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean available;
        synchronized (availableRewardedVideos) {
            available = instanceId != null && availableRewardedVideos.remove(instanceId);
        }
        if (!available) {
            post(new Runnable() {
                @Override
                public void run() {
                    ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                    if (l != null) l.onRewardedVideoAdShowFailed(instanceId,
                            new IronSourceError(ERROR_NO_ADS_TO_SHOW, "no ad loaded"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l != null) l.onRewardedVideoAdOpened(instanceId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l != null) l.onRewardedVideoAdRewarded(instanceId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l != null) l.onRewardedVideoAdClosed(instanceId);
            }
        });
    }
}
