package com.tornerel.ads.core.api.tracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered TrackerListeners; the SDK core hands every ad event to each of them, on the
 * main thread.
 */
public class TorneRelAdsTracker {
    private static final TorneRelAdsTracker INSTANCE = new TorneRelAdsTracker();

    /**
     * Copy-on-write, so the core can iterate while a listener registers, without a
     * ConcurrentModificationException.
     */
    private final List<TrackerListener> listeners = new CopyOnWriteArrayList<>();

    private TorneRelAdsTracker() {
    }

    public static TorneRelAdsTracker getInstance() {
        return INSTANCE;
    }

    public void registerListener(TrackerListener listener) {
        // Null is ignored. A listener already present (by equals) is not added twice, so it never
        // gets an event twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The registered listeners, for the core to call. */
    public List<TrackerListener> getListeners() {
        // This is the live list, not a copy.
        return listeners;
    }
}
