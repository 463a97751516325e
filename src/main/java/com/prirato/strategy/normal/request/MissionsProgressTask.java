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
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MissionsProgressTask implements Runnable {

    public final NormalStrategy strategy;
    public final int strategyId;
    public final List missionIds;
    public final CommonCallback callback;



    public MissionsProgressTask(NormalStrategy strategy, int strategyId, List missionIds, CommonCallback callback) {
        this.strategy = strategy;
        this.strategyId = strategyId;
        this.missionIds = missionIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put(StringFog.decrypt(""), strategyId);
        String deviceId = SPUtil.getDefault().getString(PriraTo.getContext(),
                StringFog.decrypt("") + strategyId,
                StringFog.decrypt(""));
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringFog.decrypt(""), deviceId);
        }
        if (null != this.missionIds && missionIds.size() > 0) {
            // join the ids with a separator, then drop the trailing separator
            String ids = "";
            for(Iterator it = this.missionIds.iterator(); it.hasNext();){
                ids += it.next() + StringFog.decrypt("");
            }
            ids = ids.substring(0, ids.length() - 1);
            if (!TextUtils.isEmpty(ids)) {
                params.put(StringFog.decrypt(""), ids);
            }
        }
        String url = ApiUrls.newBuilder(NormalStrategy.getHost(strategy)).append(StringFog.decrypt("")).toString();
        LogUtil.d(StringFog.decrypt(""), StringFog.decrypt("") + url);
        try {
            JSONObject rqs = new JSONObject();
            for (String key : params.keySet()) {
                rqs.putOpt(key, params.get(key));
            }
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), rqs.toString(), new MissionsProgressListener(this));
        } catch (Exception e){
            callback.onFailed(5901, StringFog.decrypt(""));
            LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
            e.printStackTrace();
        }
    }
}
