package com.prirato.strategy.normal.request;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.normal.StringFog;

import org.json.JSONObject;

public class MissionActionListener implements JsonRequestHelper.OnRequestListener {
    public final MissionActionTask task;

    public MissionActionListener(MissionActionTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int responseCode) {
        this.task.callback.onFailed(5900, String.valueOf(responseCode));
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                LogUtil.d(StringFog.decrypt(""), StringFog.decrypt("") + response);
                JSONObject resp = new JSONObject(response);
                int errcode = resp.optInt(StringFog.decrypt(""));
                if (errcode == 0) {
                    this.task.callback.onSuccess(true);
                } else {
                    String msg = resp.optString(StringFog.decrypt(""));
                    this.task.callback.onFailed(errcode, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.task.callback.onFailed(5911, StringFog.decrypt(""));
        }
    }
}
