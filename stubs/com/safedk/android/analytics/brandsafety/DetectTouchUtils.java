/* Stand-in for SafeDK's touch hook (com.safedk.android.analytics.brandsafety): observes nothing. */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }
}
