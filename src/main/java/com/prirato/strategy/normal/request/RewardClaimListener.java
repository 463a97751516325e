package com.prirato.strategy.normal.request;

import com.prirato.strategy.normal.bean.NormalMissionResult;

import org.json.JSONObject;

public class RewardClaimListener extends DataReplyListener {
    public RewardClaimListener(RewardClaimTask task) {
        super(task.callback);
    }

    @Override
    Object parse(JSONObject data) {
        // A null from fromJson makes DataReplyListener fail the callback with 5910, "bad data".
        return NormalMissionResult.fromJson(data.toString());
    }
}
