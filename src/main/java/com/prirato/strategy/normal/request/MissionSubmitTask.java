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

import java.util.HashMap;

import org.json.JSONObject;

public class MissionSubmitTask implements Runnable {

    public final NormalStrategy strategy;
    public final String missionId;
    public final double amount;
    public final CommonCallback callback;

    public final int strategyId;

    public MissionSubmitTask(NormalStrategy strategy, String missionId, int strategyId, double amount, CommonCallback callback) {
        this.strategy = strategy;
        this.missionId = missionId;
        this.strategyId = strategyId;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = MissionUrls.submitUrl(NormalStrategy.getHost(strategy));
        LogUtil.d(StringFog.decrypt(""), StringFog.decrypt("") + MissionUrls.submitUrl(NormalStrategy.getHost(strategy)));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put(StringFog.decrypt(""), missionId);
        params.put(StringFog.decrypt(""), strategyId);
        params.put(StringFog.decrypt(""), amount);

        String deviceId = SPUtil.getDefault().getString(PriraTo.getContext(),
                StringFog.decrypt("") + strategyId,
                StringFog.decrypt(""));
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringFog.decrypt(""), deviceId);
        }

        try {
            JSONObject rqs = new JSONObject();
            for (String key : params.keySet()) {
                rqs.putOpt(key, params.get(key));
            }
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), rqs.toString(), new MissionSubmitListener(this));
        } catch (Exception e) {
            callback.onFailed(5901, StringFog.decrypt(""));
            LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
            e.printStackTrace();
        }
    }
}
