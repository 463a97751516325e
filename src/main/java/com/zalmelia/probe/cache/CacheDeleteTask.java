/*
 * Runnable that deletes one cache entry's file, resolved by the entry's fileName inside the cache
 * directory. It is meant to be handed to the cache's executor, and any failure is printed rather
 * than thrown.
 */
package com.zalmelia.probe.cache;

import java.io.File;

public final class CacheDeleteTask implements Runnable {

    final InsightCache cache;

    final InsightCache.CacheEntry entry;

    public CacheDeleteTask(InsightCache cache, InsightCache.CacheEntry entry) {
        this.cache = cache;

        this.entry = entry;
    }


    @Override
    public final void run() {
        try {
            File file = new File(cache.cacheDir, entry.fileName);
            if (file.exists()) {
                // The exists check skips missing files, and the boolean result of delete is not
                // checked, so a failed delete passes silently.
                file.delete();
            }
        } catch (Exception | Error error) {
            error.printStackTrace();
        }
    }
}
