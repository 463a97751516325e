package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * The content of a loaded native ad, as its adapter reads it from the network's ad.
 */
public class NativeData extends AdContentInfo {
    /**
     * It adds no fields, only the name. Everything is set through the AdContentInfo setters.
     */
    public NativeData() {
    }
}
