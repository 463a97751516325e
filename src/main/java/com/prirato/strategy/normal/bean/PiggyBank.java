package com.prirato.strategy.normal.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A piggy bank of a strategy, as the server describes it. */
public class PiggyBank {
    private final JSONObject json;

    private PiggyBank(JSONObject json) {
        this.json = json;
    }

    /** null when json is not a JSON object. */
    public static PiggyBank fromJson(String json) {
        try {
            // Only input that does not parse as a JSON object gives null; any object is accepted
            // as it is.
            return new PiggyBank(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
