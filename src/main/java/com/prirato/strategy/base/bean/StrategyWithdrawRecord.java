package com.prirato.strategy.base.bean;

import org.json.JSONObject;

/**
 * One withdrawal, as the server describes it; the keys match the field names.
 */
public class StrategyWithdrawRecord {
    public String mWithdrawTaskId;
    public double mCashAmount;
    public String mPayRemark;

    public static StrategyWithdrawRecord fromJson(JSONObject json) {
        StrategyWithdrawRecord record = new StrategyWithdrawRecord();
        record.mWithdrawTaskId = json.optString("mWithdrawTaskId");
        // A missing or non-numeric amount reads as 0.
        record.mCashAmount = json.optDouble("mCashAmount", 0);
        record.mPayRemark = json.optString("mPayRemark");
        return record;
    }

    @Override
    public String toString() {
        return "StrategyWithdrawRecord{mWithdrawTaskId='" + mWithdrawTaskId + "', mCashAmount=" + mCashAmount
                + ", mPayRemark='" + mPayRemark + "'}";
    }
}
