package com.prirato.strategy.normal.request;

import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.base.utils.SPUtil;
import com.prirato.strategy.normal.bean.NormalAssetStock;

import java.util.ArrayList;
import java.util.List;

/**
 * A strategy as its request tasks see it: its id, the server host, and the user's balances as the last
 * mission reply gave them, kept in the SDK's preferences.
 */
public class NormalStrategy {
    private static final String TAG = "NormalStrategy";

    protected final int strategyId;
    /**
     * Final and set to true, so isAssetSyncEnabled always returns true.
     */
    private final boolean assetSyncEnabled = true;
    /**
     * Starts empty. setAssetList replaces the list object rather than copying into it.
     */
    private List<NormalAssetStock> assetList = new ArrayList<>();

    protected NormalStrategy(int strategyId) {
        this.strategyId = strategyId;
    }

    /** Runs a request task off the caller's thread. */
    protected void execute(Runnable task) {
        CommonHelper.execute(task);
    }

    /**
     * Every strategy gets the host from CommonHelper; the strategy argument is not read.
     */
    static String getHost(NormalStrategy strategy) {
        return CommonHelper.getHost();
    }

    static int getStrategyId(NormalStrategy strategy) {
        return strategy.strategyId;
    }

    static boolean isAssetSyncEnabled(NormalStrategy strategy) {
        return strategy.assetSyncEnabled;
    }

    static void setAssetList(NormalStrategy strategy, List<NormalAssetStock> assetList) {
        // Only the in-memory list changes. saveAssetList stores it and notifyAssetListChanged logs
        // it.
        strategy.assetList = assetList;
    }

    static void saveAssetList(NormalStrategy strategy) {
        // One key per strategy, e.g. "asset_list_7" for strategy 7, so strategies do not overwrite
        // each other.
        SPUtil.getDefault().putString(PriraTo.getContext(), "asset_list_" + strategy.strategyId,
                NormalAssetStock.toJson(strategy.assetList));
    }

    static void notifyAssetListChanged(NormalStrategy strategy) {
        // This only logs the list; no listener is called here.
        LogUtil.d(TAG, "strategy " + strategy.strategyId + " assets: " + strategy.assetList);
    }
}
