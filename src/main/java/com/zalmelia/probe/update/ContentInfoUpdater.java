/*
 * Fills the tracked ad's content record from a full-screen video activity, then pushes the record
 * to the tracker and ad-unit updaters. For express activities it waits three seconds on a Handler,
 * finds a field typed as one of two known express view classes, reads that view's creative JSON
 * through a reflective call and copies its values into AdContentInfo. For plain full-screen
 * activities it scans the visible view tree for the app-name TextView and uses its text as the
 * title. Either task may be null, and each non-null one is filled and updated on its own.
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

public final class ContentInfoUpdater extends ActivityAdTask {
    public ContentInfoUpdater(Activity activity, TrackerInfoTask trackTask, AdUnitTrack adUnitTask) {
        super(activity, trackTask, adUnitTask);
    }

    @Override
    public final void execute() {
        // The activity's class name picks the branch; activities in neither set are left
        // untouched.
        String className = activity.getClass().getName();

        if (ActivityFilter.ttFullScreenExpressVideoActivities.contains(className)) {
            // new Handler() binds to the calling thread's Looper, so execute must run on a thread
            // that has one; the runnable then runs 3000 ms later on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class expressClass;
                        // Looks the activity's class up by name; a ClassNotFoundException here is
                        // printed and ends the run.
                        expressClass = Class.forName(activity.getClass().getName());

                        if (expressClass != null) {
                            Field field = null;

                            if (activity != null) {
                                // Only fields declared directly on the activity's class are
                                // scanned, not inherited ones, and the first field whose type
                                // matches either express view class name is used.
                                Field[] localFields = activity.getClass().getDeclaredFields();
                                int max = localFields.length;
                                for (int i = 0; i < max; i++) {
                                    Field candidate = localFields[i];
                                    if (candidate.getType().getName().
                                            equals("com.bytedance.sdk.openadsdk.core.fullrewardexpress.FullRewardExpressView")) {
                                        field = candidate;
                                        break;
                                    }
                                    if (candidate.getType().getName().equals("com.bytedance.sdk.openadsdk.component.reward.view.FullRewardExpressView")) {
                                        field = candidate;
                                        break;
                                    }
                                }
                            }

                            // No matching field means there is no view to read, so neither record
                            // is filled or updated.
                            if (field == null) {
                                return;
                            }

                            // Needed because the matched field may be private; without it, get
                            // throws IllegalAccessException, which is swallowed below.
                            field.setAccessible(true);
                            Object view = field.get(activity);
                            // A null view is only logged. fillContentInfo then fails inside its
                            // own catch and leaves the record unchanged, but the updaters below
                            // still run.
                            if (view == null) {
                                LogUtil.d("CISUpdate", "express view is null");
                            }

                            if (trackTask != null) {
                                // The same view fills each record separately, so the tracker and
                                // ad-unit records get the same content when both tasks exist.
                                fillContentInfo(view, trackTask.trackerInfo.getAdContentInfo());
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
        } else if (ActivityFilter.ttFullScreenVideoActivities.contains(className)) {
            updateTitleFromView();
        }
    }

    /**
     * Walks every view under the decor view and takes the first visible TextView whose id matches
     * either app-name resource. Its text becomes the title of each non-null record, and the record
     * is then pushed. A match with empty text is skipped and the walk goes on. Any exception ends
     * the scan quietly, with records left as they were.
     */
    private void updateTitleFromView() {
        try {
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
                            LogUtil.d("CISUpdate", "desc is " + desc);

                            if (!TextUtils.isEmpty(desc)) {

                                if (trackTask != null) {
                                    trackTask.trackerInfo.getAdContentInfo().setTitle(desc);
                                    trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                                }

                                if (adUnitTask != null) {
                                    adUnitTask.adUnitInfo.getAdContentInfo().setTitle(desc);
                                    adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                                }

                                // Stops at the first non-empty title, so a later matching view
                                // cannot overwrite it.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the creative JSON from the given view by invoking a no-argument method declared on its
     * direct superclass, whose name is Base64-decoded at run time, then copies the JSON values
     * into contentInfo. Values are written in order, so non-empty app-level name and score replace
     * the top-level title and rating. Any exception or Error, including a null view or a missing
     * method, is printed, and whatever was already set stays.
     */
    static void fillContentInfo(Object reward, AdContentInfo contentInfo) {
        try {
            // Logs the superclass name because the getter lookup below searches only that class,
            // not the view's own class.
            LogUtil.d("CISUpdate", "the classname is " + reward.getClass().getSuperclass().getName());
            String methodName = new String(Base64.decode("Z2V0Q3JlYXRpdmVKc29u", Base64.DEFAULT));
            // getDeclaredMethod throws NoSuchMethodException rather than returning null, so a
            // missing getter leaves through the catch.
            Method jsonGetter = reward.getClass().getSuperclass().getDeclaredMethod(methodName);
            if (jsonGetter != null) {
                jsonGetter.setAccessible(true);
                Object creativeJsonNode = jsonGetter.invoke(reward);
                // A result that is not a JSONObject, null included, leaves contentInfo untouched.
                if (creativeJsonNode instanceof JSONObject) {
                    JSONObject creativeJson = (JSONObject) creativeJsonNode;

                    // optString returns an empty string for absent keys, so these setters can
                    // store empty values over earlier ones.
                    contentInfo.setTitle(creativeJson.optString("title"));
                    contentInfo.setBody(creativeJson.optString("description"));
                    contentInfo.setAdvertiser(creativeJson.optString("source"));
                    contentInfo.setCallToAction(creativeJson.optString("button_text"));
                    contentInfo.setIconUrl(creativeJson.optString("icon"));

                    // Only the first image's url is used. An absent or empty array, or a first
                    // entry that is not an object, leaves the image url as it was.
                    JSONArray images = creativeJson.optJSONArray("image");
                    if (images != null && images.length() > 0) {
                        JSONObject image = images.optJSONObject(0);

                        if (image != null) {
                            contentInfo.setImageUrl(image.optString("url"));
                        }
                    }

                    // optInt returns 0 for a missing key, which fromInt maps to UNKNOWN.
                    int mode = creativeJson.optInt("image_mode");
                    contentInfo.setContentType(fromInt(mode));
                    // Example: interaction_type 4 gives IsApp.YES; any other value, including a
                    // missing key read as 0, gives NO.
                    contentInfo.setIsApp(creativeJson.optInt("interaction_type") == 4
                            ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);

                    // update rating
                    contentInfo.setRating(creativeJson.optString("score"));

                    // With an app object present, a non-empty app_name replaces the title and a
                    // non-empty app score replaces the top-level score. The click url and package
                    // name are set even when empty.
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
     * Maps the image_mode codes handled here: 2 small image, 3 large, 4 group, 5 video and 16
     * small vertical. Any other value, such as 0 or 1, returns UNKNOWN.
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
