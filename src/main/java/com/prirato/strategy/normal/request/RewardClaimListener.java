package com.prirato.strategy.normal.request;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import org.json.JSONObject;

public class RewardClaimListener implements JsonRequestHelper.OnRequestListener {
    public final RewardClaimTask task;

    public RewardClaimListener(RewardClaimTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int responseCode) {
        this.task.callback.onFailed(5900, String.valueOf(responseCode));
    }

    @Override
    public void onSuccess(String response) {
        try {
            LogUtil.d("RewardClaimListener", "response: " + response);
            JSONObject resp = new JSONObject(response);
            int errcode = resp.optInt("code");
            if (errcode == 0) {
                JSONObject data = resp.optJSONObject("data");
                NormalMissionResult missionResult = NormalMissionResult.fromJson(data.toString());
                if (missionResult != null) {
                    this.task.callback.onSuccess(missionResult);
                } else {
                    this.task.callback.onFailed(5910, "bad data");
                }
            } else {
                String msg = resp.optString("msg");
                this.task.callback.onFailed(errcode, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.task.callback.onFailed(5911, "bad response");
        }
    }
}
