/*
 * Holds fixed lists of fully qualified ad activity class names from several ad SDKs, grouped by
 * network and by reward or full-screen format, and routes a shown activity to the ActivityAdTask
 * that reads its ad content. Per-network lists are merged into per-format unions, and those unions
 * are merged into one union of every name. isAdActivity checks whether a name is in that union.
 * handleAdActivity checks the activity's runtime class name against the reward union first and
 * then the full-screen union, builds the matching updater with the given tracker and ad unit
 * tasks, and calls execute on it. Matching is by exact class name, so subclasses and renamed
 * classes are not recognised.
 */
package com.zalmelia.probe.util;

import android.app.Activity;

import com.zalmelia.probe.ActivityAdTask;
import com.zalmelia.probe.AdUnitTrack;
import com.zalmelia.probe.TrackerInfoTask;
import com.zalmelia.probe.kuaishou.KuaishouAdUpdater;
import com.zalmelia.probe.mintegral.MintegralAdUpdater;
import com.zalmelia.probe.mobvista.MobvistaAdUpdater;
import com.zalmelia.probe.scrape.TitleScraper;
import com.zalmelia.probe.update.ContentInfoUpdater;
import com.zalmelia.probe.update.RewardViewUpdater;

import java.util.ArrayList;

public final class ActivityFilter {
    /**
     * Both the activity and activity.base package names are listed, so a class of this simple name
     * in either package matches.
     */
    public static ArrayList<String> ttRewardVideoActivities = new ArrayList<String>() {
        {
            add("com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity");
            add("com.bytedance.sdk.openadsdk.activity.base.TTRewardVideoActivity");
        }
    };
    public static ArrayList<String> ttRewardExpressVideoActivities = new ArrayList<String>() {
        {
            add("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity");
            add("com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity");
        }
    };
    public static ArrayList<String> ttFullScreenVideoActivities = new ArrayList<String>() {
        {
            add("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity");
            add("com.bytedance.sdk.openadsdk.activity.base.TTFullScreenVideoActivity");
        }
    };
    public static ArrayList<String> ttFullScreenExpressVideoActivities = new ArrayList<String>() {
        {
            add("com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity");
            add("com.bytedance.sdk.openadsdk.activity.base.TTFullScreenExpressVideoActivity");
        }
    };
    /**
     * Static fields initialise in source order, so each merged list must stay below the lists it
     * copies; moving it above one would pass null to addAll and make class initialisation fail
     * with a NullPointerException. The merged lists are copies taken at class load, so later
     * changes to these public source lists do not reach them.
     */
    public static ArrayList<String> ttRewardActivities = new ArrayList<String>() {
        {
            addAll(ttRewardVideoActivities);
            addAll(ttRewardExpressVideoActivities);
        }
    };
    public static ArrayList<String> ttFullScreenActivities = new ArrayList<String>() {
        {
            addAll(ttFullScreenVideoActivities);
            addAll(ttFullScreenExpressVideoActivities);
        }
    };

    /**
     * Kuaishou names come in two kinds, one under com.kwad.sdk.reward or com.kwad.sdk.fullscreen
     * and proxy names under com.kwad.sdk.api.proxy.app; handleAdActivity sends both kinds to
     * KuaishouAdUpdater.
     */
    public static ArrayList<String> ksRewardVideoActivities = new ArrayList<String>() {
        {
            add("com.kwad.sdk.reward.KSRewardVideoActivity");
        }
    };
    public static ArrayList<String> ksRewardProxyActivities = new ArrayList<String>() {
        {
            add("com.kwad.sdk.api.proxy.app.KsRewardVideoActivity");
            add("com.kwad.sdk.api.proxy.app.KSRewardLandScapeVideoActivity");
        }
    };
    public static ArrayList<String> ksRewardActivities = new ArrayList<String>() {
        {
            addAll(ksRewardVideoActivities);
            addAll(ksRewardProxyActivities);
        }
    };
    public static ArrayList<String> ksFullScreenVideoActivities = new ArrayList<String>() {
        {
            add("com.kwad.sdk.fullscreen.KsFullScreenVideoActivity");
        }
    };
    public static ArrayList<String> ksFullScreenProxyActivities = new ArrayList<String>() {
        {
            add("com.kwad.sdk.api.proxy.app.KsFullScreenVideoActivity");
            add("com.kwad.sdk.api.proxy.app.KsFullScreenLandScapeVideoActivity");
        }
    };
    public static ArrayList<String> ksFullScreenActivities = new ArrayList<String>() {
        {
            addAll(ksFullScreenVideoActivities);
            addAll(ksFullScreenProxyActivities);
        }
    };
    /**
     * Every Kuaishou activity whose ad texts KuaishouAdUpdater reads from the view tree: all but the
     * full-screen proxies, which it reads by reflection.
     */
    public static ArrayList<String> kuaishouActivities = new ArrayList<String>() {
        {
            addAll(ksRewardActivities);
            addAll(ksFullScreenVideoActivities);
        }
    };

    /**
     * All four GDT names, portrait and landscape alike, are in the reward union only, so they
     * always go to TitleScraper.
     */
    public static ArrayList<String> gdtActivities = new ArrayList<String>() {
        {
            add("com.qq.e.ads.PortraitADActivity");
            add("com.qq.e.ads.LandscapeADActivity");
            add("com.qq.e.ads.RewardvideoPortraitADActivity");
            add("com.qq.e.ads.RewardvideoLandscapeADActivity");
        }
    };

    public static ArrayList<String> mintegralRewardActivities = new ArrayList<String>() {
        {
            add("com.mintegral.msdk.reward.player.MTGRewardVideoActivity");
        }
    };
    public static ArrayList<String> mintegralInterstitialActivities = new ArrayList<String>() {
        {
            add("com.mintegral.msdk.interstitial.view.MTGInterstitialActivity");
        }
    };

    /**
     * Nath names, rewarded and full-screen alike, are handled by MobvistaAdUpdater.
     */
    public static ArrayList<String> nathRewardedActivities = new ArrayList<String>() {
        {
            add("com.nath.ads.core.rewarded.NathRewardedVideoActivity");
        }
    };

    public static ArrayList<String> nathFullScreenActivities = new ArrayList<String>() {
        {
            add("com.nath.ads.core.interstial.video.NathFullScreenVideoActivity");
        }
    };


    /**
     * A name found in this union is never passed to a full-screen handler, even if the same name
     * were also added to a full-screen list, because handleAdActivity checks this union first.
     */
    private static ArrayList<String> rewardActivities = new ArrayList<String>() {
        {
            addAll(ttRewardActivities);
            addAll(gdtActivities);
            addAll(ksRewardActivities);
            addAll(mintegralRewardActivities);
            addAll(nathRewardedActivities);
        }
    };
    private static ArrayList<String> fullScreenActivities = new ArrayList<String>() {
        {
            addAll(ttFullScreenActivities);
            addAll(ksFullScreenActivities);
            addAll(mintegralInterstitialActivities);
            addAll(nathFullScreenActivities);
        }
    };
    /**
     * handleAdActivity acts on the same set of names that isAdActivity accepts, because it checks
     * the two unions this list is built from.
     */
    private static ArrayList<String> allActivities = new ArrayList<String>() {
        {
            addAll(rewardActivities);
            addAll(fullScreenActivities);
        }
    };

    /**
     * The lookup is equals-based, so a null or unlisted name returns false.
     */
    public static boolean isAdActivity(String name) {
        if (allActivities.contains(name)) {
            return true;
        }
        return false;
    }

    /**
     * Builds at most one task per call, and a class name in neither union leaves the task null so
     * nothing runs. Only the ByteDance names choose a different updater by format
     * (RewardViewUpdater or ContentInfoUpdater); Kuaishou, Mintegral and Nath each use one updater
     * for both formats.
     */
    public static void handleAdActivity(Activity activity, TrackerInfoTask trackerInfoTask, AdUnitTrack adUnitTask) {
        ActivityAdTask activityAdTask = null;
        if (rewardActivities.contains(activity.getClass().getName())) {
            String className = activity.getClass().getName();
            if (ttRewardActivities.contains(className)) {
                activityAdTask = new RewardViewUpdater(activity, trackerInfoTask, adUnitTask);
            } else if (ksRewardActivities.contains(className)) {
                activityAdTask = new KuaishouAdUpdater(activity, trackerInfoTask, adUnitTask);
            } else if (gdtActivities.contains(className)) {
                activityAdTask = new TitleScraper(activity, trackerInfoTask, adUnitTask);
            } else if (mintegralRewardActivities.contains(className)) {
                activityAdTask = new MintegralAdUpdater(activity, trackerInfoTask, adUnitTask);
            } else if (nathRewardedActivities.contains(className)) {
                activityAdTask = new MobvistaAdUpdater(activity, trackerInfoTask, adUnitTask);
            }
        } else if (fullScreenActivities.contains(activity.getClass().getName())) {
            String className = activity.getClass().getName();
            if (ksFullScreenActivities.contains(className)) {
                activityAdTask = new KuaishouAdUpdater(activity, trackerInfoTask, adUnitTask);
            } else if (ttFullScreenActivities.contains(className)) {
                activityAdTask = new ContentInfoUpdater(activity, trackerInfoTask, adUnitTask);
            } else if (mintegralInterstitialActivities.contains(className)) {
                activityAdTask = new MintegralAdUpdater(activity, trackerInfoTask, adUnitTask);
            } else if (nathFullScreenActivities.contains(className)) {
                activityAdTask = new MobvistaAdUpdater(activity, trackerInfoTask, adUnitTask);
            }
        }

        // The task is not stored, so this method keeps no reference to it after execute is called.
        if (activityAdTask != null) activityAdTask.execute();
    }
}
