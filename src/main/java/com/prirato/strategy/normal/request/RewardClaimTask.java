package com.prirato.strategy.normal.request;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.base.utils.SPUtil;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.net.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

public class RewardClaimTask implements Runnable {

    public final NormalStrategy strategy;
    public final CommonCallback callback;
    public final int strategyId;
    public final String stageName;
    public final double amount;

    public RewardClaimTask(NormalStrategy strategy, int strategyId, String stageName, double amount, CommonCallback callback) {
        this.strategy = strategy;
        this.strategyId = strategyId;
        this.stageName = stageName;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put(StringFog.decrypt(""), strategyId);
        params.put(StringFog.decrypt(""), stageName);
        if (amount > 0) {
            params.put(StringFog.decrypt(""), amount);
        }
        String deviceId = SPUtil.getDefault().getString(PriraTo.getContext(),
                StringFog.decrypt("") + strategyId,
                StringFog.decrypt(""));
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringFog.decrypt(""), deviceId);
        }
        String url = ApiUrls.newBuilder(NormalStrategy.getHost(strategy)).append(StringFog.decrypt("")).toString();
        LogUtil.d(StringFog.decrypt(""), StringFog.decrypt("") + url);
        try {
            JSONObject rqs = new JSONObject();
            for (String key : params.keySet()) {
                rqs.putOpt(key, params.get(key));
            }
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), rqs.toString(), new RewardClaimListener(this));
        } catch (Exception e){
            callback.onFailed(5901, StringFog.decrypt(""));
            LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
            e.printStackTrace();
        }
    }
}
