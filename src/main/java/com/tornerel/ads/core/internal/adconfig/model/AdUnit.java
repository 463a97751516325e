package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.AdType;

import java.util.List;

/**
 * An ad unit of the config: the id the app loads it by, its name, its format and its line items.
 */
public class AdUnit {
    private final String id;
    private final String name;
    private final AdType adType;
    private final List<LineItem> lineItems;

    /**
     * The list is kept as given, not copied, and the getter returns that same list; an empty one
     * means the unit has no line items.
     */
    public AdUnit(String id, String name, AdType adType, List<LineItem> lineItems) {
        this.id = id;
        this.name = name;
        this.adType = adType;
        this.lineItems = lineItems;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AdType getAdType() {
        return adType;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }
}
