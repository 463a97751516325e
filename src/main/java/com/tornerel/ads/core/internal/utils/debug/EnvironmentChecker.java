/*
 * Reports whether the running process shows any of several signs, checked in three ways: installed
 * package names, the current call stack, and the entries of a per-process file.
 * isEnvironmentUnsafe short-circuits, so a later check runs only when the earlier ones found
 * nothing. The names compared against are produced by StringDecoder at each use. An exception
 * inside the package or file check is logged, and that check returns whatever it had found so far.
 */
package com.tornerel.ads.core.internal.utils.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tornerel.ads.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EnvironmentChecker {

    private static String TAG = EnvironmentChecker.class.getName();

    public static boolean isEnvironmentUnsafe(Context context) {
        return hasSuspiciousPackage(context) || hasSuspiciousStackTrace(context)
                || hasSuspiciousProcessMaps();
    }

    /**
     * Compares every installed application's package name exactly against two decoded names. The
     * loop does not stop at the first match, so both matches can be logged. On Android versions
     * that limit package visibility, the list may leave out packages the app is not allowed to
     * see.
     */
    private static boolean hasSuspiciousPackage(Context context) {
        boolean suspicious = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> packages = packageManager.
                    getInstalledApplications(PackageManager.GET_META_DATA);
            if (packages == null) {
                return false;
            }
            for (ApplicationInfo app : packages) {
                if (app.packageName.equals(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode(""));
                    suspicious = true;
                }
                if (app.packageName.equals(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode(""));
                    suspicious = true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return suspicious;
    }

    /**
     * The exception is created only to capture the current thread's stack, whose frames are walked
     * from innermost to outermost. Frames of one class name are counted, and suspicious is set
     * when the second one is seen; one such frame alone is not enough. The other three tests need
     * both the class and the method name of a frame to match.
     */
    private static boolean hasSuspiciousStackTrace(Context context) {
        boolean suspicious = false;
        try {
            // Thrown only to inspect the current call stack
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            int count = 0;
            for (StackTraceElement element : stackTraceElements) {
                if (element.getClassName().equals(StringDecoder.decode(""))) {
                    count++;
                    if (count == 2) {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                        suspicious = true;
                    }
                }
                if (element.getClassName().equals(StringDecoder.decode(""))
                        && element.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode(""));
                    suspicious = true;
                }
                if (element.getClassName().equals(StringDecoder.decode(""))
                        && element.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode(""));
                    suspicious = true;
                }
                if (element.getClassName().equals(StringDecoder.decode(""))
                        && element.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode(""));
                    suspicious = true;
                }
            }
        }
        return suspicious;
    }

    /**
     * Opens a file whose path is built around this process id and reads it line by line. If the
     * file cannot be opened, the check is logged and returns false.
     */
    private static boolean hasSuspiciousProcessMaps() {
        boolean suspicious = false;
        try {
            Set<String> libraries = new HashSet<String>();
            // Path built around this process id
            String mapsFilePath = StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("");
            BufferedReader reader = new BufferedReader(new FileReader(mapsFilePath));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line ending in either decoded suffix contributes its text after the last
                // space, or the whole line if it has no space. For example, "a b /x/lib.so" gives
                // "/x/lib.so". The set keeps each path once even when it appears on several lines.
                if (line.endsWith(StringDecoder.decode(""))
                        || line.endsWith(StringDecoder.decode(""))) {
                    libraries.add(line.substring(line.lastIndexOf(" ") + 1));
                }
            }
            // Each collected path is tested for two decoded substrings, and every match is logged.
            for (String library : libraries) {
                if (library.contains(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode("") + library);
                    suspicious = true;
                }
                if (library.contains(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode("") + library);
                    suspicious = true;
                }
            }
            reader.close();
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }

        return suspicious;
    }
}
