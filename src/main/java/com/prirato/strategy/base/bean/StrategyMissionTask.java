package com.prirato.strategy.base.bean;

import org.json.JSONObject;

/**
 * A mission of a strategy, as the server describes it; the keys match the field names.
 */
public class StrategyMissionTask {
    public String mId;
    public String mName;
    /** The asset the prize is paid in. */
    public String mAssetName;
    /** How many times the mission can be done per period. */
    public int mFrequency;
    /** The period: 0 in total, 1 per day. */
    public int mFrequencyType;
    public double mPrizeAmount;
    public int mPrizeType;

    public static StrategyMissionTask fromJson(JSONObject json) {
        StrategyMissionTask task = new StrategyMissionTask();
        task.mId = json.optString("mId");
        task.mName = json.optString("mName");
        task.mAssetName = json.optString("mAssetName");
        // Missing numbers read as 0, so a mission without mFrequencyType counts in total. E.g.
        // mFrequency 3 with mFrequencyType 1: three times a day.
        task.mFrequency = json.optInt("mFrequency");
        task.mFrequencyType = json.optInt("mFrequencyType");
        task.mPrizeAmount = json.optDouble("mPrizeAmount", 0);
        task.mPrizeType = json.optInt("mPrizeType");
        return task;
    }

    @Override
    public String toString() {
        return "StrategyMissionTask{mId='" + mId + "', mName='" + mName + "', mAssetName='" + mAssetName
                + "', mFrequency=" + mFrequency + ", mFrequencyType=" + mFrequencyType
                + ", mPrizeAmount=" + mPrizeAmount + ", mPrizeType=" + mPrizeType + "}";
    }
}
