package com.prirato.strategy.normal.request;

import com.prirato.strategy.normal.bean.NormalAssetsInfo;

import org.json.JSONObject;

public class AssetsInfoListener extends DataReplyListener {
    public AssetsInfoListener(AssetsInfoTask task) {
        super(task.callback);
    }

    @Override
    Object parse(JSONObject data) {
        // A null from fromJson reaches DataReplyListener, which fails the callback with 5910, "bad
        // data".
        return NormalAssetsInfo.fromJson(data.toString());
    }
}
