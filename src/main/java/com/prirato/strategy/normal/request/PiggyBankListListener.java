package com.prirato.strategy.normal.request;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.bean.PiggyBank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PiggyBankListListener implements JsonRequestHelper.OnRequestListener {
    public final PiggyBankListTask task;

    public PiggyBankListListener(PiggyBankListTask task) {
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
                    List<PiggyBank> piggyBankList = new ArrayList<>();
                    JSONArray asset_list = data.optJSONArray(StringFog.decrypt(""));
                    if (asset_list != null && asset_list.length() > 0) {
                        for (int i = 0; i < asset_list.length(); i++) {
                            JSONObject asset = asset_list.getJSONObject(i);
                            piggyBankList.add(PiggyBank.fromJson(asset.toString()));
                        }
                    }
                    this.task.callback.onSuccess(piggyBankList);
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
