package com.tornerel.ads.core.api.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * Rounds to the nearest px. For example, 50 dp at density 2.625 gives 131.25, rounded to 131
     * px.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounded to whole dp. For example, 1080 px at density 2.75 gives 392.7, rounded to 393
        // dp.
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /** The screen height in px. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
