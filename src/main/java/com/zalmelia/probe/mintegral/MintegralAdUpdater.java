/*
 * Copies the app name, description and package name from the campaign object held by the current
 * activity into the tracker and ad-unit records. Everything runs synchronously on the calling
 * thread. execute finds the first field declared on the activity's class whose type is CampaignEx
 * and reads it. For each non-null task, it passes that value and the task's AdContentInfo to
 * fillCampaignInfo, then calls the task's updater. fillCampaignInfo calls getters looked up on
 * Campaign by reflection.
 */
package com.zalmelia.probe.mintegral;

import android.app.Activity;

import com.zalmelia.probe.ActivityAdTask;
import com.zalmelia.probe.AdUnitTrack;
import com.zalmelia.probe.TrackerInfoTask;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MintegralAdUpdater extends ActivityAdTask {

    public MintegralAdUpdater(Activity activity, TrackerInfoTask trackTask, AdUnitTrack adUnitTask) {
        super(activity, trackTask, adUnitTask);
    }

    @Override
    public final void execute() {
        try {
            // Only fields declared on the activity's own class are searched, not those of its
            // superclasses.
            if (null != Class.forName(activity.getClass().getName())) {
                Field[] fields = null;
                if (null != activity) {
                    fields = activity.getClass().getDeclaredFields();
                }
                Field campaignField = null;
                if (fields != null) {
                    for (Field field : fields) {
                        // The match is on the exact type name, and the first matching field wins.
                        if (field.getType().getName().equals("com.mintegral.msdk.base.entity.CampaignEx")) {
                            campaignField = field;
                            break;
                        }
                    }
                }

                if (campaignField != null) {
                    campaignField.setAccessible(true);

                    // A null campaign value leaves both records untouched and calls neither
                    // updater.
                    Object campaignO = campaignField.get(activity);
                    if (null != campaignO) {
                        LogUtil.d("MintegralRVUpdate", "updateTrackAdContentInfo");
                        if (null != trackTask) {
                            fillCampaignInfo(campaignO, trackTask.trackerInfo.getAdContentInfo());
                            LogUtil.d("MintegralRVUpdate", "the info is " + trackTask.trackerInfo.getAdContentInfo());
                            trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                        }
                        if (null != adUnitTask) {
                            fillCampaignInfo(campaignO, adUnitTask.adUnitInfo.getAdContentInfo());
                            adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        }
    }

    /**
     * Looks up getAppName, getAppDesc and getPackageName declared on Campaign and invokes them on
     * campaignO, so campaignO must be a Campaign or a subclass of it. A null result leaves that
     * property unchanged. A failing step prints its exception and skips the getters after it,
     * while values already set stay in place.
     */
    private static void fillCampaignInfo(Object campaignO, AdContentInfo adInfo) {
        try {
            Class<?> clazz = Class.forName("com.mintegral.msdk.out.Campaign");
            if (null != clazz) {
                Method targetFun = clazz.getDeclaredMethod("getAppName");
                if (null != targetFun) {
                    targetFun.setAccessible(true);
                    Object nameO = targetFun.invoke(campaignO);
                    if (null != nameO) {
                        adInfo.setTitle(nameO.toString());
                    }
                }

                targetFun = clazz.getDeclaredMethod("getAppDesc");
                if (null != targetFun) {
                    targetFun.setAccessible(true);
                    Object descO = targetFun.invoke(campaignO);
                    if (null != descO) {
                        adInfo.setBody(descO.toString());
                    }
                }

                targetFun = clazz.getDeclaredMethod("getPackageName");
                if (null != targetFun) {
                    targetFun.setAccessible(true);
                    Object pkgNameO = targetFun.invoke(campaignO);
                    if (null != pkgNameO) {
                        adInfo.setPkgName(pkgNameO.toString());
                    }
                }
            }
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        } catch (NoSuchMethodException exception2) {
            exception2.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
