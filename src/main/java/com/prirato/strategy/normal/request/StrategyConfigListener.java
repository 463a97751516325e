package com.prirato.strategy.normal.request;

import com.prirato.strategy.normal.bean.NormalStrategyConfig;

import org.json.JSONObject;

public class StrategyConfigListener extends DataReplyListener {
    public StrategyConfigListener(StrategyConfigTask task) {
        super(task.callback);
    }

    @Override
    Object parse(JSONObject data) {
        // The config's lists are empty, never null, when the reply lacks them.
        return NormalStrategyConfig.fromJson(data.toString());
    }
}
