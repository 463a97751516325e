package com.prirato.strategy.normal.request;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import org.json.JSONObject;

public class MissionSubmitListener implements JsonRequestHelper.OnRequestListener {
    public final MissionSubmitTask task;

    public MissionSubmitListener(MissionSubmitTask task) {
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
                    JSONObject data = resp.optJSONObject(StringFog.decrypt(""));
                    NormalMissionResult missionResult = NormalMissionResult.fromJson(data.toString());
                    if (missionResult != null) {
                        this.task.callback.onSuccess(missionResult);
                        if (NormalStrategy.isAssetSyncEnabled(this.task.strategy)) {
                            NormalStrategy.setAssetList(this.task.strategy, missionResult.getAssetList());
                            NormalStrategy.saveAssetList(this.task.strategy);
                            NormalStrategy.notifyAssetListChanged(this.task.strategy);
                        }
                    } else {
                        this.task.callback.onFailed(5910, StringFog.decrypt(""));
                    }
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
