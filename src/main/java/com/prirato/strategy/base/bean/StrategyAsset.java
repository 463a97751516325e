package com.prirato.strategy.base.bean;

import org.json.JSONObject;

/** An asset (currency) of a strategy, as the server describes it. */
public class StrategyAsset {
    /**
     * The server's object, kept unparsed; toString prints it.
     */
    private final JSONObject json;

    public StrategyAsset(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "StrategyAsset" + json;
    }
}
