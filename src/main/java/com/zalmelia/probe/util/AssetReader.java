/*
 * Reads a whole asset file into a string in 4 KB chunks.
 */
package com.zalmelia.probe.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;

public final class AssetReader {
    public static String readAsset(Context context, String filename) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open(filename));
            int len;
            byte[] buf = new byte[4096];
            while ((len = bis.read(buf)) > 0) {
                content.write(buf, 0, len);
            }

        } catch (Exception | Error e) {
            // Failures such as a missing asset are logged and swallowed, and the bytes read so far
            // are still returned, so the result is never null but may be empty.
            Log.e("","IOException :" + e.getMessage());
        } finally {
            closeQuietly(bis);
        }
        // The bytes are decoded with the platform default charset.
        return content.toString();
    }

    /**
     * Closes the stream, does nothing on null and swallows any failure, so it can run in finally
     * without replacing the result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception | Error ignored) {
        }
    }
}
