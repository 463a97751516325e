package com.prirato.strategy.normal.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.normal.net.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

/** Queries the user's balances and withdraw records. */
public class AssetsInfoTask implements Runnable {

    public final NormalStrategy strategy;
    public final CommonCallback callback;

    public AssetsInfoTask(NormalStrategy strategy, CommonCallback callback) {
        this.strategy = strategy;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The endpoint is the host with "assets" appended directly.
        String url = ApiUrls.newBuilder(NormalStrategy.getHost(strategy)).append("assets").toString();
        // The base params are made first, so strategy_id goes on top of them and replaces a base
        // param of the same name.
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put("strategy_id", NormalStrategy.getStrategyId(strategy));
        try {
            // The reply reaches callback through the listener; only a throw while sending is
            // handled here.
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), new JSONObject(params).toString(), new AssetsInfoListener(this));
        } catch (Exception e) {
            // 5901 marks a request that could not be sent, as against 5900 for an HTTP failure and
            // 5910/5911 for a bad reply.
            callback.onFailed(5901, "request failed");
            LogUtil.d("AssetsInfoTask", "query failed: " + e);
        }
    }
}
