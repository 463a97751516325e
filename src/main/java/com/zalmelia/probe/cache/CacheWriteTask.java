/*
 * Runnable that writes one string to its own file in the cache directory, using a name built by
 * InsightCache.newFileName from the content's hash and the current time. The text is encoded with
 * the platform default charset. Any error is printed, not thrown, so the caller never learns
 * whether the write succeeded.
 */
package com.zalmelia.probe.cache;

import com.zalmelia.probe.util.FileTextReader;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

public final class CacheWriteTask implements Runnable {

    final InsightCache cache;

    final String content;

    public CacheWriteTask(InsightCache cache, String content) {
        this.cache = cache;

        this.content = content;
    }


    @Override
    public final void run() {
        try {
            String fileName = InsightCache.newFileName(content);
            LogUtil.d("TrackerCache", "the filename is " + fileName);
            File dir = cache.cacheDir;
            byte[] bytes = content.getBytes();
            FileOutputStream stream = null;
            try {
                // The false argument truncates rather than appends, so a name collision replaces
                // the older file's bytes entirely.
                stream = new FileOutputStream(FileTextReader.getOrCreateFile(dir, fileName), false);
                stream.write(bytes);
                stream.flush();
            } catch (Exception | Error error) {
                error.printStackTrace();
            } finally {
                // If opening the stream failed, stream is still null here; close then throws, and
                // the empty catch swallows it.
                try {
                    stream.close();
                } catch (Exception | Error ignored) {
                }
            }
        } catch (Exception | Error error) {
            error.printStackTrace();
        }
    }
}
