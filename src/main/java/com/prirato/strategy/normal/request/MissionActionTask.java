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

public class MissionActionTask implements Runnable {

    public final NormalStrategy strategy;
    public final CommonCallback callback;
    public final int strategyId;

    public MissionActionTask(NormalStrategy strategy, int strategyId, CommonCallback callback) {
        this.strategy = strategy;
        this.strategyId = strategyId;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        String deviceId = SPUtil.getDefault().getString(PriraTo.getContext(),
                StringFog.decrypt(""),
                StringFog.decrypt(""));
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringFog.decrypt(""), deviceId);
        }
        params.put(StringFog.decrypt(""), strategyId);
        String url = ApiUrls.newBuilder(NormalStrategy.getHost(strategy)).append(StringFog.decrypt("")).toString();
        LogUtil.d(StringFog.decrypt(""), StringFog.decrypt("") + url);
        try {
            JSONObject rqs = new JSONObject();
            for (String key : params.keySet()) {
                rqs.putOpt(key, params.get(key));
            }
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), rqs.toString(), new MissionActionListener(this));
        } catch (Exception e){
            callback.onFailed(5901, StringFog.decrypt(""));
            LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
            e.printStackTrace();
        }
    }
}
