package com.prirato.strategy.normal.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** What a mission earned: the user's balances after it. */
public class NormalMissionResult {
    private List<NormalAssetStock> mAssetList;

    /** null when json is not a JSON object. */
    public static NormalMissionResult fromJson(String json) {
        try {
            NormalMissionResult result = new NormalMissionResult();
            // The list is whatever NormalAssetStock.listFromJson gives for mAssetList; no empty
            // default is set here.
            result.mAssetList = NormalAssetStock.listFromJson(new JSONObject(json).optJSONArray("mAssetList"));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public List<NormalAssetStock> getAssetList() {
        return mAssetList;
    }

    @Override
    public String toString() {
        return "NormalMissionResult{mAssetList=" + mAssetList + "}";
    }
}
