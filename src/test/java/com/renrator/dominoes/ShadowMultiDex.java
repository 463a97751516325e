package com.renrator.dominoes;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device: ART loads every dex itself, so the support library's MultiDex.install,
 * which throws on a desktop JVM, does nothing here.
 */
@Implements(android.support.multidex.MultiDex.class)
public class ShadowMultiDex {
    /**
     * Empty body: under Robolectric the call returns at once.
     */
    @Implementation
    protected static void install(Context context) {
    }
}
