package com.prirato.strategy.base.core;

import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class StrategyCoreImpl {
    /** Fetches a strategy's definition (missions, assets, exchange and withdraw tasks), blocking. */
    public static void getStrategyConfig(int strategyId, int missionId, JsonRequestHelper.OnRequestListener listener) {
        // Runs on the caller's thread and blocks until the reply; PriraTo.init must have run. Both
        // ids go into the body as JSON numbers.
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put("strategy_id", strategyId);
        params.put("mission_id", missionId);
        JsonRequestHelper.post(CommonHelper.getHost() + "strategy/config", HttpUtils.generatePriraToPostHeader(),
                new JSONObject(params).toString(), listener);
    }
}
