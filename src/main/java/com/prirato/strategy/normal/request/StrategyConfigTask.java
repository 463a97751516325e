package com.prirato.strategy.normal.request;

import com.prirato.base.CommonCallback;
import com.prirato.strategy.base.core.StrategyCoreImpl;

public class StrategyConfigTask implements Runnable {

    public final NormalStrategy strategy;
    public final CommonCallback callback;
    public final int strategyId;

    public StrategyConfigTask(NormalStrategy strategy, int strategyId, CommonCallback callback) {
        this.strategy = strategy;
        this.strategyId = strategyId;
        this.callback = callback;
    }

    @Override
    public void run() {
        StrategyCoreImpl.getStrategyConfig(NormalStrategy.getStrategyId(strategy), strategyId, new StrategyConfigListener(this));
    }
}
