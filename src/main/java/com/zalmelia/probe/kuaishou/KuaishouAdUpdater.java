/*
 * Fills the ad content of the current tracker and ad-unit records from a screen shown by an ad
 * SDK, three seconds after execute is called. Activities listed in
 * ActivityFilter.kuaishouActivities are read by walking the visible view tree and picking text
 * views by resource id name. Activities in ksFullScreenProxyActivities are read through reflection
 * instead, following private fields from the activity to a proxy, then an AdInfo, then its
 * AdInfo$AdBaseInfo. In both paths the same values go into trackTask.trackerInfo and
 * adUnitTask.adUnitInfo, each only when its task is non-null, and each record is then passed to
 * that task's updater.
 */
package com.zalmelia.probe.kuaishou;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmelia.probe.ActivityAdTask;
import com.zalmelia.probe.AdUnitTrack;
import com.zalmelia.probe.TrackerInfoTask;
import com.zalmelia.probe.util.ActivityFilter;
import com.zalmelia.probe.util.ResourceUtils;
import com.zalmelia.probe.util.ViewTreeUtils;

import java.lang.reflect.Field;
import java.util.List;

public final class KuaishouAdUpdater extends ActivityAdTask {

    public KuaishouAdUpdater(Activity activity, TrackerInfoTask trackTask, AdUnitTrack adUnitTask) {
        super(activity, trackTask, adUnitTask);
    }

    @Override
    public final void execute() {
        // The runtime class name chooses the path. A name found in neither filter list makes
        // execute return without scheduling anything.
        String activityName = activity.getClass().getName();
        // new Handler() binds to the calling thread's Looper, so execute must run on a thread that
        // has one, such as the main thread. The 3000 ms delay means the views and fields are read
        // after the screen has had that long to fill in.
        if (ActivityFilter.kuaishouActivities.contains(activityName)) {
            // read the ad texts from the visible views of the activity
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (null == activity) {
                            return;
                        }

                        // Every view under the decor view is collected, and the three ids are
                        // looked up by name through ResourceUtils. Each text starts as an empty
                        // string, which stays in place if no matching view is found.
                        List<View> views = ViewTreeUtils.getAllViews(activity.getWindow().getDecorView());
                        int appTitleId = ResourceUtils.getResourceId(activity, "ksad_app_title");
                        int appDescId = ResourceUtils.getResourceId(activity, "ksad_app_desc");
                        int appH5DescId = ResourceUtils.getResourceId(activity, "ksad_h5_ad_desc");
                        String appTitle = "";
                        String appDesc = "";
                        String h5Desc = "";
                        // Hidden views are skipped. For each id, a later visible view with
                        // non-empty text overwrites an earlier one, so the last match in
                        // getAllViews order wins.
                        for (View view : views) {
                            if (view.getVisibility() != View.VISIBLE) {
                                continue;
                            }

                            if (appTitleId == view.getId()) {
                                if (!TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                    appTitle = ((TextView) view).getText().toString();
                                }
                            }

                            if (appDescId == view.getId()) {
                                if (!TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                    appDesc = ((TextView) view).getText().toString();
                                }
                            }

                            if (appH5DescId == view.getId()) {
                                if (!TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                    h5Desc = ((TextView) view).getText().toString();
                                }
                            }

                        }

                        // If either the title or the app description is non-empty, the else branch
                        // writes both of them, even when one is empty; for example, title "X" with
                        // no description gives title "X" and body "". Only when both are empty is
                        // the H5 description used as the body, and the title written is then the
                        // empty appTitle. When all three are empty, nothing is updated.
                        if (TextUtils.isEmpty(appDesc) && TextUtils.isEmpty(appTitle)) {
                            if (!TextUtils.isEmpty(h5Desc)) {
                                // Each record is changed in place first and then handed to its
                                // updater, so the updater sees the new title and body.
                                if (null != trackTask) {
                                    trackTask.trackerInfo.getAdContentInfo().setTitle(appTitle);
                                    trackTask.trackerInfo.getAdContentInfo().setBody(h5Desc);
                                    trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                                }
                                if (null != adUnitTask) {
                                    adUnitTask.adUnitInfo.getAdContentInfo().setTitle(appTitle);
                                    adUnitTask.adUnitInfo.getAdContentInfo().setBody(h5Desc);
                                    adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                                }
                            }
                        } else {
                            if (null != trackTask) {
                                trackTask.trackerInfo.getAdContentInfo().setTitle(appTitle);
                                trackTask.trackerInfo.getAdContentInfo().setBody(appDesc);
                                trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                            }
                            if (null != adUnitTask) {
                                adUnitTask.adUnitInfo.getAdContentInfo().setTitle(appTitle);
                                adUnitTask.adUnitInfo.getAdContentInfo().setBody(appDesc);
                                adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                            }
                        }
                    } catch (Exception exception) {
                    }
                }
            }, 3000);
        } else if (ActivityFilter.ksFullScreenProxyActivities.contains(activityName)) {
            // kuaishou fullscreen
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The activity's own class is resolved, and its direct superclass is
                        // searched for the first declared field whose type is IActivityProxy. That
                        // field is then read from the activity instance.
                        Class<?> clazz = Class.forName(activity.getClass().getName());
                        if (null != clazz) {
                            Field field = KuaishouAdUpdater.findFieldByTypeName(clazz.getSuperclass().getName(), "com.kwad.sdk.api.proxy.IActivityProxy");
                            field.setAccessible(true);
                            Object fieldValue = field.get(activity);

                            if (null != fieldValue) {
                                // The AdInfo field is looked up on KsFullScreenVideoActivityProxy
                                // by name, not on the runtime class of the proxy object. A missing
                                // field ends the run quietly.
                                Field adInfoField = KuaishouAdUpdater.findFieldByTypeName("com.kwad.sdk.fullscreen.KsFullScreenVideoActivityProxy",
                                        "com.kwad.sdk.core.response.model.AdInfo");
                                if (null == adInfoField) {
                                    return;
                                }
                                adInfoField.setAccessible(true);
                                // fieldValue is reused along the chain activity → proxy → AdInfo →
                                // AdInfo$AdBaseInfo. A null at any step stops the run with no
                                // update.
                                fieldValue = adInfoField.get(fieldValue);

                                if (null != fieldValue) {
                                    Field baseAdInfoField = KuaishouAdUpdater.findFieldByTypeName("com.kwad.sdk.core.response.model.AdInfo",
                                            "com.kwad.sdk.core.response.model.AdInfo$AdBaseInfo");
                                    if (null == baseAdInfoField) {
                                        return;
                                    }
                                    baseAdInfoField.setAccessible(true);
                                    fieldValue = baseAdInfoField.get(fieldValue);

                                    if (null != fieldValue) {
                                        // The six values are read by field name from the
                                        // AdInfo$AdBaseInfo instance.
                                        Class<?> baseClazz = Class.forName("com.kwad.sdk.core.response.model.AdInfo$AdBaseInfo");
                                        Field adDescField = KuaishouAdUpdater.findDeclaredField(baseClazz, "adDescription");
                                        Field productNameField = findDeclaredField(baseClazz, "productName");
                                        Field appNameField = findDeclaredField(baseClazz, "appName");
                                        Field appDescField = findDeclaredField(baseClazz, "appDescription");
                                        Field appPackageField = findDeclaredField(baseClazz, "appPackageName");
                                        Field ecpmField = findDeclaredField(baseClazz, "ecpm");
                                        String adDesc = (String) adDescField.get(fieldValue);
                                        String productName = (String) productNameField.get(fieldValue);
                                        String appName = (String) appNameField.get(fieldValue);
                                        String appDesc = (String) appDescField.get(fieldValue);
                                        String appPackage = (String) appPackageField.get(fieldValue);
                                        // ecpm is read as a boxed Integer and later stored as a
                                        // decimal string; for example, 1250 becomes "1250".
                                        int ecpm = (Integer) ecpmField.get(fieldValue);
                                        // appDescription is preferred as the body, with
                                        // adDescription as the fallback; if both are empty, no
                                        // record is updated. The title is appName unless it is
                                        // empty, in which case productName is used. For example,
                                        // appName "" and productName "P" give title "P".
                                        if (!TextUtils.isEmpty(appDesc)) {
                                            if (null != trackTask) {
                                                trackTask.trackerInfo.getAdContentInfo().setTitle(!TextUtils.isEmpty(appName) ? appName : productName);
                                                trackTask.trackerInfo.getAdContentInfo().setBody(appDesc);
                                                trackTask.trackerInfo.getAdContentInfo().setPkgName(appPackage);
                                                trackTask.trackerInfo.getAdContentInfo().setPrice(String.valueOf(ecpm));
                                                trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                                            }
                                            if (null != adUnitTask) {
                                                adUnitTask.adUnitInfo.getAdContentInfo().setTitle(!TextUtils.isEmpty(appName) ? appName : productName);
                                                adUnitTask.adUnitInfo.getAdContentInfo().setBody(appDesc);
                                                adUnitTask.adUnitInfo.getAdContentInfo().setPkgName(appPackage);
                                                adUnitTask.adUnitInfo.getAdContentInfo().setPrice(String.valueOf(ecpm));
                                                adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                                            }
                                        } else if (!TextUtils.isEmpty(adDesc)) {
                                            if (null != trackTask) {
                                                trackTask.trackerInfo.getAdContentInfo().setTitle(!TextUtils.isEmpty(appName) ? appName : productName);
                                                trackTask.trackerInfo.getAdContentInfo().setBody(adDesc);
                                                trackTask.trackerInfo.getAdContentInfo().setPkgName(appPackage);
                                                trackTask.trackerInfo.getAdContentInfo().setPrice(String.valueOf(ecpm));
                                                trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                                            }
                                            if (null != adUnitTask) {
                                                adUnitTask.adUnitInfo.getAdContentInfo().setTitle(!TextUtils.isEmpty(appName) ? appName : productName);
                                                adUnitTask.adUnitInfo.getAdContentInfo().setBody(adDesc);
                                                adUnitTask.adUnitInfo.getAdContentInfo().setPkgName(appPackage);
                                                adUnitTask.adUnitInfo.getAdContentInfo().setPrice(String.valueOf(ecpm));
                                                adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Loads clazzName and returns the first field declared directly on it whose type's binary name
     * equals fieldTypeName, using the Outer$Inner form for nested classes. Inherited fields are
     * not searched, and Java leaves the getDeclaredFields order unspecified. Returns null when
     * nothing matches or when the class cannot be loaded, in which case the stack trace is
     * printed.
     */
    static Field findFieldByTypeName(String clazzName, String fieldTypeName) {
        try {
            Class<?> clazz = Class.forName(clazzName);
            if (null != clazz) {
                Field[] fs = clazz.getDeclaredFields();
                for (Field f : fs) {
                    if (f.getType().getName().equals(fieldTypeName)) {
                        return f;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the field named fieldName declared directly on clazz. Returns null for a null class,
     * or when getDeclaredField throws, such as for an unknown name, after printing the stack
     * trace.
     */
    static Field findDeclaredField(Class clazz, String fieldName) {
        Field field;
        if (clazz == null) {
            return null;
        } else {
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return field;
        }
    }
}
