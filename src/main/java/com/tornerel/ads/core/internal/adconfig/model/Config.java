package com.tornerel.ads.core.internal.adconfig.model;

import java.util.Map;

/**
 * The ad config: global settings and the ad units by id.
 */
public class Config {
    private final Global global;
    private final Map<String, AdUnit> adUnits;

    public Config(Global global, Map<String, AdUnit> adUnits) {
        this.global = global;
        this.adUnits = adUnits;
    }

    public Global getGlobal() {
        return global;
    }

    /**
     * A null id gives null without reaching the map, as does an id with no unit.
     */
    public AdUnit getAdUnit(String adUnitId) {
        return adUnitId == null ? null : adUnits.get(adUnitId);
    }
}
