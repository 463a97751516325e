package com.prirato.strategy.normal.request;

import com.prirato.base.CommonCallback;
import com.prirato.strategy.base.core.StrategyCoreImpl;

public class StrategyConfigTask implements Runnable {

    public final NormalStrategy strategy;
    public final CommonCallback callback;
    public final int missionId;

    public StrategyConfigTask(NormalStrategy strategy, int missionId, CommonCallback callback) {
        this.strategy = strategy;
        this.missionId = missionId;
        this.callback = callback;
    }

    @Override
    public void run() {
        StrategyCoreImpl.getStrategyConfig(NormalStrategy.getStrategyId(strategy), missionId, new StrategyConfigListener(this));
    }
}
