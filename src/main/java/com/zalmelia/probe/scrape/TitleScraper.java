package com.zalmelia.probe.scrape;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmelia.probe.ActivityAdTask;
import com.zalmelia.probe.AdUnitTrack;
import com.zalmelia.probe.TrackerInfoTask;
import com.zalmelia.probe.util.ViewTreeUtils;

import java.util.List;

/**
 * Reads the title of a GDT ad activity three seconds after execute: the first visible TextView with
 * text, as GDT builds its views without resource ids. It copies it into the tracker and the ad-unit
 * records; with no text found nothing is updated.
 */
public final class TitleScraper extends ActivityAdTask {

    public TitleScraper(Activity activity, TrackerInfoTask trackTask, AdUnitTrack adUnitTask) {
        super(activity, trackTask, adUnitTask);
    }

    @Override
    public final void execute() {
        // new Handler() binds to the calling thread's looper, so execute must run on a thread that
        // has one, such as the main thread, where reading views is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (null == activity) {
                        return;
                    }
                    String title = "";
                    // Visits views in the order getAllViews returns them; the first match wins, so
                    // any visible text placed earlier in that order is taken as the title.
                    List<View> views = ViewTreeUtils.getAllViews(activity.getWindow().getDecorView());
                    for (View view : views) {
                        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                                && !TextUtils.isEmpty(((TextView) view).getText())) {
                            title = ((TextView) view).getText().toString();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    // Each record is updated only when its task was given, and only after a
                    // non-empty title was found.
                    if (null != trackTask) {
                        trackTask.trackerInfo.getAdContentInfo().setTitle(title);
                        trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
                    }
                    if (null != adUnitTask) {
                        adUnitTask.adUnitInfo.getAdContentInfo().setTitle(title);
                        adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
                    }
                } catch (Exception exception) {
                }
            }
        }, 3000);
    }
}
