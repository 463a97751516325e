package com.prirato.strategy.normal.bean;

import org.json.JSONObject;

/** A withdraw task of a strategy (how much of an asset buys how much cash), as the server describes it. */
public class NormalStrategyWithdrawTask {
    /**
     * Kept as the raw object. No field is read out of it here, so toString shows it whole.
     */
    private final JSONObject json;

    public NormalStrategyWithdrawTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "NormalStrategyWithdrawTask" + json;
    }
}
