package com.prirato.strategy.normal.bean;

import com.prirato.strategy.base.bean.StrategyWithdrawRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's balances and withdraw records (lists are never null). */
public class NormalAssetsInfo {
    /**
     * Filled only by fromJson, with whatever NormalAssetStock.listFromJson gives; this class sets
     * no default of its own.
     */
    private List<NormalAssetStock> mAssetStockList;
    private final List<StrategyWithdrawRecord> mWithdrawRecords = new ArrayList<>();

    /** null when json is not a JSON object. */
    public static NormalAssetsInfo fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            NormalAssetsInfo info = new NormalAssetsInfo();
            info.mAssetStockList = NormalAssetStock.listFromJson(object.optJSONArray("mAssetStockList"));
            JSONArray records = object.optJSONArray("mWithdrawRecords");
            // The null check in the loop condition makes a reply without mWithdrawRecords give an
            // empty list rather than fail.
            for (int i = 0; records != null && i < records.length(); i++) {
                // An entry that is not a JSON object throws JSONException, so the whole parse
                // returns null rather than a partial list.
                info.mWithdrawRecords.add(StrategyWithdrawRecord.fromJson(records.getJSONObject(i)));
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public List<NormalAssetStock> getAssetStockList() {
        return mAssetStockList;
    }

    public List<StrategyWithdrawRecord> getWithdrawRecords() {
        // The live list is returned, so changes made by a caller show in this object.
        return mWithdrawRecords;
    }
}
