package com.prirato.strategy.normal;

import com.prirato.base.CommonCallback;
import com.prirato.strategy.normal.bean.GlobalWithdrawInfo;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.strategy.normal.bean.NormalMissionsProgress;
import com.prirato.strategy.normal.bean.NormalStrategyConfig;
import com.prirato.strategy.normal.request.AssetsInfoTask;
import com.prirato.strategy.normal.request.GlobalWithdrawTask;
import com.prirato.strategy.normal.request.MissionClaimTask;
import com.prirato.strategy.normal.request.MissionSubmitTask;
import com.prirato.strategy.normal.request.MissionsProgressTask;
import com.prirato.strategy.normal.request.NormalStrategy;
import com.prirato.strategy.normal.request.StrategyConfigTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The normal strategy's API: each call runs its request task on the SDK's worker threads and answers
 * through the callback there.
 */
public class ROXNormalStrategy extends NormalStrategy {
    /**
     * One instance per strategy id, made on first request; only getInstance touches the map, under
     * the class lock.
     */
    private static final Map<Integer, ROXNormalStrategy> instances = new HashMap<>();

    private ROXNormalStrategy(int strategyId) {
        super(strategyId);
    }

    /**
     * synchronized, so two threads asking for the same id get the same instance.
     */
    public static synchronized ROXNormalStrategy getInstance(int strategyId) {
        ROXNormalStrategy strategy = instances.get(strategyId);
        if (strategy == null) {
            strategy = new ROXNormalStrategy(strategyId);
            instances.put(strategyId, strategy);
        }
        return strategy;
    }

    public void getStrategyConfig(CommonCallback<NormalStrategyConfig> callback) {
        execute(new StrategyConfigTask(this, strategyId, callback));
    }

    public void queryAssetInfo(CommonCallback<NormalAssetsInfo> callback) {
        execute(new AssetsInfoTask(this, callback));
    }

    public void doMission(String missionId, CommonCallback<NormalMissionResult> callback) {
        // An amount of 0 means the mission earns none of the strategy's asset.
        doMission(missionId, 0, callback);
    }

    /** amount: how much of the strategy's asset the mission earns (0: none). */
    public void doMission(String missionId, double amount, CommonCallback<NormalMissionResult> callback) {
        execute(new MissionSubmitTask(this, missionId, strategyId, amount, callback));
    }

    public void doCustomRulesMission(String missionId, CommonCallback<NormalMissionResult> callback) {
        // With no tag, null is passed on to the task.
        doCustomRulesMission(missionId, null, callback);
    }

    public void doCustomRulesMission(String missionId, String tag, CommonCallback<NormalMissionResult> callback) {
        execute(new MissionClaimTask(this, missionId, tag, callback));
    }

    public void queryAllProgress(CommonCallback<NormalMissionsProgress> callback) {
        execute(new MissionsProgressTask(this, strategyId, null, callback));
    }

    public void globalWithdraw(String withdrawTaskId, GlobalWithdrawInfo info, CommonCallback<List<NormalAssetStock>> callback) {
        // info says where the cash is paid; on success the callback gets the balances as a list of
        // stocks.
        execute(new GlobalWithdrawTask(this, withdrawTaskId, info, callback));
    }
}
