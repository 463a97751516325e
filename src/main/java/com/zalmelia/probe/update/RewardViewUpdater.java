/*
 * Fills the tracked ad's content record for reward video activities and pushes it to the tracker
 * and ad-unit updaters. For plain reward activities, execute at once scans the visible view tree
 * for the app-name TextView and uses its text as the title. For express reward activities it waits
 * three seconds on a Handler, reads the view held in the field that findRewardField picks, calls a
 * reflective getter for its creative JSON and copies the values into AdContentInfo. Each non-null
 * task is filled and updated separately.
 */
package com.zalmelia.probe.update;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.zalmelia.probe.ActivityAdTask;
import com.zalmelia.probe.AdUnitTrack;
import com.zalmelia.probe.TrackerInfoTask;
import com.zalmelia.probe.util.ActivityFilter;
import com.zalmelia.probe.util.ResourceUtils;
import com.zalmelia.probe.util.ViewTreeUtils;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RewardViewUpdater extends ActivityAdTask {
    private final String logTag = "CRVUpdate";

    public RewardViewUpdater(Activity activity, TrackerInfoTask trackTask, AdUnitTrack adUnitTask) {
        super(activity, trackTask, adUnitTask);
    }

    @Override
    public final void execute() {
        // The class name decides which of the two activity sets applies; any other activity gets
        // no update.
        String className = activity.getClass().getName();

        if (ActivityFilter.ttRewardVideoActivities.contains(className)) {
            try {

                // Runs synchronously on the calling thread. The first visible TextView carrying
                // either app-name resource id and non-empty text supplies the title, and any
                // exception ends the scan without changes.
                if (activity != null) {
                    View decorView = activity.getWindow().getDecorView();
                    List<View> list = ViewTreeUtils.getAllViews(decorView);
                    for (View view : list) {
                        // first one is title textview;
                        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                            if (view.getId() == ResourceUtils.getResourceId(activity, "tt_reward_ad_appname")
                                    || view.getId() == ResourceUtils.getResourceId(activity, "tt_reward_ad_appname_backup")) {
                                TextView textView = (TextView) view;
                                String desc = textView.getText().toString();
                                LogUtil.d(logTag, "desc is " + desc);

                                if (!TextUtils.isEmpty(desc)) {

                                    if (trackTask != null) {
                                        trackTask.trackerInfo.getAdContentInfo().setTitle(desc);
                                        trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                                    }

                                    if (adUnitTask != null) {
                                        adUnitTask.adUnitInfo.getAdContentInfo().setTitle(desc);
                                        adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                                    }

                                    // Ends the walk after the first usable title so later matches
                                    // cannot override it.
                                    break;
                                }
                            }
                        }
                    }
                }

            } catch (Exception ignored) {

            }
        } else if (ActivityFilter.ttRewardExpressVideoActivities.contains(className)) {
            // Handler posts to the calling thread's Looper, so execute needs a thread with one;
            // the lookup below happens 3000 ms after execute returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d(logTag, "express activity name is " + activity.getClass().getName());
                        Class expressClass;
                        // A failed lookup of the activity's own class by name is printed and stops
                        // this run.
                        expressClass = Class.forName(activity.getClass().getName());

                        if (expressClass != null) {
                            Field field = findRewardField();

                            // Without a matching field there is nothing to read, so both records
                            // stay as they are.
                            if (field == null) {
                                return;
                            }
                            LogUtil.d(logTag, "express field " + field.getName());

                            // Lets a private field be read; without it, get throws
                            // IllegalAccessException, which the empty catch ends silently.
                            field.setAccessible(true);
                            Object view = field.get(activity);
                            // A null view is only logged. fillContentInfo catches the resulting
                            // failure itself, so the tracker and ad-unit updates still go out with
                            // unchanged content.
                            if (view == null) {
                                LogUtil.d(logTag, "express view is null");
                            }

                            if (trackTask != null) {
                                // Fills before logging so the log shows the content as sent to the
                                // updater.
                                fillContentInfo(view, trackTask.trackerInfo.getAdContentInfo());
                                LogUtil.d(logTag, "the info is " + trackTask.trackerInfo.getAdContentInfo());

                                trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                            }

                            if (adUnitTask != null) {
                                fillContentInfo(view, adUnitTask.adUnitInfo.getAdContentInfo());

                                adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException illegalAccessException) {
                    }
                }
            }, 3 * 1000);
        }
    }

    /**
     * Returns the first field declared directly on the activity's class whose type name equals
     * either express view class, checked field by field in declaration order. Inherited fields are
     * not searched, and null comes back for a null activity or when no field matches.
     */
    final Field findRewardField() {
        if (activity != null) {
            Field[] localFields = activity.getClass().getDeclaredFields();
            int max = localFields.length;
            for (int i = 0; i < max; i++) {
                Field field = localFields[i];
                if (field.getType().getName().equals("com.bytedance.sdk.openadsdk.core.fullrewardexpress.FullRewardExpressView")) {
                    return field;
                }
                if (field.getType().getName().equals("com.bytedance.sdk.openadsdk.component.reward.view.FullRewardExpressView")) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Invokes a no-argument getter, declared on the view's direct superclass and named by a string
     * Base64-decoded at run time, and copies the returned JSON's values into contentInfo. Later
     * writes win, so a non-empty app name and app score override the top-level title and rating.
     * Any exception or Error, a null view included, is printed and keeps earlier values.
     */
    static void fillContentInfo(Object reward, AdContentInfo contentInfo) {
        try {
            String methodName = new String(Base64.decode("Z2V0Q3JlYXRpdmVKc29u", Base64.DEFAULT));
            // Only the direct superclass is searched; if the getter is missing there,
            // NoSuchMethodException goes to the catch rather than yielding null.
            Method jsonGetter = reward.getClass().getSuperclass().getDeclaredMethod(methodName);
            if (jsonGetter != null) {
                jsonGetter.setAccessible(true);
                Object creativeJsonNode = jsonGetter.invoke(reward);
                // Anything other than a JSONObject, null included, skips every setter below.
                if (creativeJsonNode instanceof JSONObject) {
                    JSONObject creativeJson = (JSONObject) creativeJsonNode;

                    // Missing keys come back as empty strings from optString, and those empty
                    // strings are stored as is.
                    contentInfo.setTitle(creativeJson.optString("title"));
                    contentInfo.setBody(creativeJson.optString("description"));
                    contentInfo.setAdvertiser(creativeJson.optString("source"));
                    contentInfo.setCallToAction(creativeJson.optString("button_text"));
                    contentInfo.setIconUrl(creativeJson.optString("icon"));

                    // Takes the url of the first image object only; a missing or empty array, or a
                    // non-object first element, keeps the prior image url.
                    JSONArray images = creativeJson.optJSONArray("image");
                    if (images != null && images.length() > 0) {
                        JSONObject image = images.optJSONObject(0);

                        if (image != null) {
                            contentInfo.setImageUrl(image.optString("url"));
                        }
                    }

                    // A missing image_mode reads as 0 and maps to UNKNOWN.
                    int mode = creativeJson.optInt("image_mode");
                    contentInfo.setContentType(fromInt(mode));
                    // Example: interaction_type 4 marks the ad as an app (YES); 3, or an absent
                    // key read as 0, gives NO.
                    contentInfo.setIsApp(creativeJson.optInt("interaction_type") == 4 ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);

                    // update rating
                    contentInfo.setRating(creativeJson.optString("score"));

                    // The app object, when present, can replace the title and rating with
                    // non-empty values, and always sets the click url and package name, even to
                    // empty strings.
                    JSONObject appObj = creativeJson.optJSONObject("app");
                    if (appObj != null) {
                        String appName = appObj.optString("app_name");
                        String downloadUrl = appObj.optString("download_url");
                        String pkgName = appObj.optString("package_name");
                        String rating = appObj.optString("score");

                        if (!TextUtils.isEmpty(appName)) {
                            contentInfo.setTitle(appName);
                        }

                        contentInfo.setClickUrl(downloadUrl);
                        contentInfo.setPkgName(pkgName);

                        if (!TextUtils.isEmpty(rating))
                            contentInfo.setRating(rating);
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: mode 3 returns LARGE_IMAGE and 16 returns SMALL_IMAGE_VERTICAL. Codes 2, 4 and 5
     * give small image, group image and video, and any other code falls through to UNKNOWN.
     */
    private static AdContentInfo.ContentType fromInt(int mode) {

        switch (mode) {
            case 2:
                return AdContentInfo.ContentType.SMALL_IMAGE;
            case 3:
                return AdContentInfo.ContentType.LARGE_IMAGE;
            case 4:
                return AdContentInfo.ContentType.GROUP_IMAGE;
            case 5:
                return AdContentInfo.ContentType.VIDEO;
            case 16:
                return AdContentInfo.ContentType.SMALL_IMAGE_VERTICAL;
        }

        return AdContentInfo.ContentType.UNKNOWN;
    }
}
