package com.prirato.strategy.normal.bean;

import com.prirato.strategy.base.bean.StrategyAsset;
import com.prirato.strategy.base.bean.StrategyExchangeTask;
import com.prirato.strategy.base.bean.StrategyMissionTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A strategy's definition: its missions, assets and exchange tasks, and its withdraw tasks. */
public class NormalStrategyConfig {
    /**
     * Both fields are final and start empty, so the getters never return null, even when the reply
     * lacks every list.
     */
    private final MissionTaskInfo mMissionTaskInfo = new MissionTaskInfo();
    private final List<NormalStrategyWithdrawTask> mWithdrawTaskList = new ArrayList<>();

    /** null when json is not a JSON object; missing lists are empty. */
    public static NormalStrategyConfig fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            NormalStrategyConfig config = new NormalStrategyConfig();
            // A missing mMissionTaskInfo is not an error; its three lists just stay empty.
            JSONObject info = object.optJSONObject("mMissionTaskInfo");
            if (info != null) {
                JSONArray missions = info.optJSONArray("mMissionTaskList");
                // The null check in the loop condition treats a missing array as an empty one.
                for (int i = 0; missions != null && i < missions.length(); i++) {
                    // Any entry that is not a JSON object throws JSONException, and the whole
                    // config comes back null, not partly filled.
                    config.mMissionTaskInfo.mMissionTaskList.add(StrategyMissionTask.fromJson(missions.getJSONObject(i)));
                }
                JSONArray assets = info.optJSONArray("mStrategyAssetList");
                for (int i = 0; assets != null && i < assets.length(); i++) {
                    config.mMissionTaskInfo.mStrategyAssetList.add(new StrategyAsset(assets.getJSONObject(i)));
                }
                JSONArray exchanges = info.optJSONArray("mStrategyExchangeTaskList");
                for (int i = 0; exchanges != null && i < exchanges.length(); i++) {
                    config.mMissionTaskInfo.mStrategyExchangeTaskList.add(new StrategyExchangeTask(exchanges.getJSONObject(i)));
                }
            }
            // mWithdrawTaskList sits at the top level of the reply, beside mMissionTaskInfo, not
            // inside it.
            JSONArray withdraws = object.optJSONArray("mWithdrawTaskList");
            for (int i = 0; withdraws != null && i < withdraws.length(); i++) {
                config.mWithdrawTaskList.add(new NormalStrategyWithdrawTask(withdraws.getJSONObject(i)));
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The lists reached from here are the live ones, so a caller that changes them changes this
     * config.
     */
    public MissionTaskInfo getMissionTaskInfo() {
        return mMissionTaskInfo;
    }

    public List<NormalStrategyWithdrawTask> getWithdrawTaskList() {
        return mWithdrawTaskList;
    }

    @Override
    public String toString() {
        return "NormalStrategyConfig{mMissionTaskInfo=" + mMissionTaskInfo + ", mWithdrawTaskList=" + mWithdrawTaskList + "}";
    }

    /**
     * The three lists read from mMissionTaskInfo. Only the outer fromJson fills them.
     */
    public static class MissionTaskInfo {
        private final List<StrategyMissionTask> mMissionTaskList = new ArrayList<>();
        private final List<StrategyAsset> mStrategyAssetList = new ArrayList<>();
        private final List<StrategyExchangeTask> mStrategyExchangeTaskList = new ArrayList<>();

        public List<StrategyMissionTask> getMissionTaskList() {
            return mMissionTaskList;
        }

        public List<StrategyAsset> getStrategyAssetList() {
            return mStrategyAssetList;
        }

        public List<StrategyExchangeTask> getStrategyExchangeTaskList() {
            return mStrategyExchangeTaskList;
        }

        @Override
        public String toString() {
            return "MissionTaskInfo{mMissionTaskList=" + mMissionTaskList + ", mStrategyAssetList=" + mStrategyAssetList
                    + ", mStrategyExchangeTaskList=" + mStrategyExchangeTaskList + "}";
        }
    }
}
