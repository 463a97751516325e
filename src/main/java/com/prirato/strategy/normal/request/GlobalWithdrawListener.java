package com.prirato.strategy.normal.request;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.normal.bean.NormalAssetStock;

import org.json.JSONObject;

public class GlobalWithdrawListener implements JsonRequestHelper.OnRequestListener {
    public final GlobalWithdrawTask task;

    public GlobalWithdrawListener(GlobalWithdrawTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int responseCode) {
        this.task.callback.onFailed(5900, String.valueOf(responseCode));
    }

    @Override
    public void onSuccess(String response) {
        try {
            LogUtil.d("GlobalWithdrawListener", "response: " + response);
            JSONObject resp = new JSONObject(response);
            int errcode = resp.optInt("code");
            if (errcode == 0) {
                JSONObject data = resp.optJSONObject("data");
                this.task.callback.onSuccess(NormalAssetStock.listFromJson(data.getJSONArray("mAssetList")));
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
