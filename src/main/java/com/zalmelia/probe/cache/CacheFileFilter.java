/*
 * Accepts a file by its name alone, and only when the name starts with the insight_ prefix that
 * newFileName gives cache files.
 */
package com.zalmelia.probe.cache;

import java.io.File;
import java.io.FilenameFilter;

public final class CacheFileFilter implements FilenameFilter  {

    final InsightCache cache;

    public CacheFileFilter(InsightCache cache) {
        this.cache = cache;
    }


    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith("insight_");
    }
}
