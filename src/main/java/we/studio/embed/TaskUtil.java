/*
 * Tells whether the app's own main process currently has foreground importance, by scanning the
 * processes ActivityManager reports. A null context, a null or empty list, or any thrown Exception
 * or Error all yield false.
 */
package we.studio.embed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class TaskUtil {

    public static boolean isTopActivity(Context context) {
        boolean isTopActivity = false;
        try {
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                    if (runningProcesses != null && runningProcesses.size() > 0) {
                        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                            if (processInfo != null && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                // The name must equal the package name exactly, so a foreground
                                // secondary process named like package:suffix does not count.
                                if (processInfo.processName.equals(context.getPackageName())) {
                                    isTopActivity = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return isTopActivity;
    }

}
