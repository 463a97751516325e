package we.studio.embed;

import android.content.Context;

/**
 * Report times kept in the embed SDK's prefs file.
 */
public class SharedPrefHelper {
    private static final String KEY_W_THIRD_ID_SM_REPORT_TIME = "w_third_id_sm_report_time";

    /**
     * 0 until a report time has been saved.
     */
    public static long getWThirdIdSmReportTime(Context context) {
        return context.getSharedPreferences(EmbedSPUtil.FILE_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_W_THIRD_ID_SM_REPORT_TIME, 0L);
    }

    public static void setWThirdIdSmReportTime(Context context, long time) {
        // apply() writes to disk in the background, but a read through the same prefs sees the new
        // value at once.
        context.getSharedPreferences(EmbedSPUtil.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_W_THIRD_ID_SM_REPORT_TIME, time).apply();
    }
}
