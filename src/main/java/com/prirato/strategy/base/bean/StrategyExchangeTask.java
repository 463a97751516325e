package com.prirato.strategy.base.bean;

import org.json.JSONObject;

/** An exchange task of a strategy (one asset for another), as the server describes it. */
public class StrategyExchangeTask {
    /**
     * Kept as the server's JSON, unparsed; toString appends it.
     */
    private final JSONObject json;

    public StrategyExchangeTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "StrategyExchangeTask" + json;
    }
}
