package com.zalmelia.probe.report;

import android.content.Context;

import com.zalmelia.probe.cache.CacheDeleteTask;
import com.zalmelia.probe.cache.InsightCache;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Outcome of re-posting one cached report: sent, its file is deleted; failed, the file stays for the
 * next start.
 */
public final class CachedReportCallback implements HttpPoster.Callback {

    final Context context;

    final InsightCache.CacheEntry entry;

    public CachedReportCallback(Context context, InsightCache.CacheEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    @Override
    public final void onSuccess(String response) {
        LogUtil.d("Submitter", "sent " + entry.fileName);
        InsightCache cache = InsightCache.getInstance(context);
        // The delete runs on the cache's executor, the one that also writes cache files, not on
        // the posting thread.
        cache.executor.execute(new CacheDeleteTask(cache, entry));
    }

    @Override
    public final void onFail(int code) {
        // Nothing is done on failure, so the cached file is kept and can be sent again later.
        LogUtil.d("Submitter", "send " + entry.fileName + " failed: " + code);
    }
}
