/*
 * One second after execute, reads the title, description and call-to-action texts from the visible
 * views of the current activity, finding each view by resource id name. The texts are written into
 * the tracker and ad-unit records, each only when its task is non-null, and each record is then
 * passed to that task's updater. No activity class filter is applied, so every call schedules the
 * read.
 */
package com.zalmelia.probe.mobvista;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmelia.probe.ActivityAdTask;
import com.zalmelia.probe.AdUnitTrack;
import com.zalmelia.probe.TrackerInfoTask;
import com.zalmelia.probe.util.ResourceUtils;
import com.zalmelia.probe.util.ViewTreeUtils;

import java.util.List;

public final class MobvistaAdUpdater extends ActivityAdTask {

    public MobvistaAdUpdater(Activity activity, TrackerInfoTask trackTask, AdUnitTrack adUnitTask) {
        super(activity, trackTask, adUnitTask);
    }

    @Override
    public final void execute() {
        // new Handler() binds to the calling thread's Looper, so execute must run on a thread that
        // has one. The view tree is walked after the 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (null == activity) {
                        return;
                    }

                    List<View> views = ViewTreeUtils.getAllViews(activity.getWindow().getDecorView());
                    int appTitleId = ResourceUtils.getResourceId(activity, "ms_app_title");
                    int appDescId = ResourceUtils.getResourceId(activity, "ms_app_description");
                    int appCallActionId = ResourceUtils.getResourceId(activity, "ms_app_call_action");
                    String appTitle = "";
                    String appDesc = "";
                    String callActionDesc = "";
                    // Hidden views are skipped. For each id, the last visible view with non-empty
                    // text in getAllViews order supplies the value.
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

                        if (appCallActionId == view.getId()) {
                            if (!TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                callActionDesc = ((TextView) view).getText().toString();
                            }
                        }
                    }

                    // Any one non-empty text causes all three to be written, and missing ones are
                    // written as empty strings. For example, only a call-to-action "Install" gives
                    // title "", body "" and call-to-action "Install".
                    if (!TextUtils.isEmpty(appDesc) || !TextUtils.isEmpty(appTitle) || !TextUtils.isEmpty(callActionDesc)) {
                        if (null != trackTask) {
                            trackTask.trackerInfo.getAdContentInfo().setTitle(appTitle);
                            trackTask.trackerInfo.getAdContentInfo().setBody(appDesc);
                            trackTask.trackerInfo.getAdContentInfo().setCallToAction(callActionDesc);
                            trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                        }
                        if (null != adUnitTask) {
                            adUnitTask.adUnitInfo.getAdContentInfo().setTitle(appTitle);
                            adUnitTask.adUnitInfo.getAdContentInfo().setBody(appDesc);
                            adUnitTask.adUnitInfo.getAdContentInfo().setCallToAction(callActionDesc);
                            adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                        }
                    }
                } catch (Exception exception) {
                }
            }
        }, 1000);
    }
}
