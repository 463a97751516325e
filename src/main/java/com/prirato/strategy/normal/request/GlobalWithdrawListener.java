package com.prirato.strategy.normal.request;

import com.prirato.strategy.normal.bean.NormalAssetStock;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalWithdrawListener extends DataReplyListener {
    public GlobalWithdrawListener(GlobalWithdrawTask task) {
        super(task.callback);
    }

    @Override
    Object parse(JSONObject data) throws JSONException {
        // getJSONArray throws when mAssetList is missing, so such a reply fails with 5911 rather
        // than 5910.
        return NormalAssetStock.listFromJson(data.getJSONArray("mAssetList"));
    }
}
