package com.prirato.strategy.normal.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/** Claims a custom-rules mission: the server checks the mission's rules and pays its prize. */
public class MissionClaimTask implements Runnable {

    public final NormalStrategy strategy;
    public final String missionId;
    /** Optional, null when not given. */
    public final String tag;
    public final CommonCallback callback;

    public MissionClaimTask(NormalStrategy strategy, String missionId, String tag, CommonCallback callback) {
        this.strategy = strategy;
        this.missionId = missionId;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The claim endpoint is the host with "mission/claim" appended.
        String url = MissionUrls.claimUrl(NormalStrategy.getHost(strategy));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put("strategy_id", NormalStrategy.getStrategyId(strategy));
        params.put("mission_id", missionId);
        // The tag key is sent only when a tag is given, so the params never carry a null tag.
        if (tag != null) {
            params.put("tag", tag);
        }
        // Only a throw while sending lands here, reported as 5901. Errors in the reply come
        // through the listener.
        try {
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), new JSONObject(params).toString(), new MissionClaimListener(this));
        } catch (Exception e) {
            callback.onFailed(5901, "request failed");
            LogUtil.d("MissionClaimTask", "claim failed: " + e);
        }
    }
}
