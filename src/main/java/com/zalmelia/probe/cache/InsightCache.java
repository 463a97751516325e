/*
 * Single shared holder of the cache directory and the thread pool that the write and delete tasks
 * use. The first getInstance call builds it under the app's files directory in an insight_cache
 * folder, creating that folder if absent. Later calls return the same instance and ignore their
 * Context argument.
 */
package com.zalmelia.probe.cache;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InsightCache {
    private final String logTag = "TrackerCache";
    private final String cacheDirName = "insight_cache";
    private final String filePrefix = "insight_";
    private Context context;
    public ExecutorService executor;
    public File cacheDir;

    private InsightCache(Context context) {
        this.context = context;

        String filesDir = context.getFilesDir().getAbsolutePath();
        String cachePath = filesDir.concat(File.separator).concat(cacheDirName);

        cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // A cached pool creates threads on demand and reuses idle ones, so submitted tasks run
        // concurrently with no fixed thread limit.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InsightCache instance;

    public static InsightCache getInstance(Context context) {
        if (instance == null) {
            synchronized (InsightCache.class) {
                if (instance == null) {
                    instance = new InsightCache(context);
                }
            }
        }

        return instance;
    }

    // cache file name: prefix, hash of the content and the current time
    static String newFileName(String content) {
        // Example: content whose hashCode is 42, named at 5000 ms, gives insight_42_5000. Equal
        // content in the same millisecond yields the same name.
        return "insight_".concat(String.valueOf(content.hashCode())).concat("_")
                .concat(String.valueOf(System.currentTimeMillis()));
    }

    public static final class CacheEntry {
        public String fileName;
        public String content;
    }
}
