package com.prirato.strategy.normal.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;
import com.prirato.strategy.normal.bean.GlobalWithdrawInfo;
import com.prirato.strategy.normal.net.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

/** Withdraws cash by a withdraw task of the strategy, paid to the payee's wallet. */
public class GlobalWithdrawTask implements Runnable {

    public final NormalStrategy strategy;
    public final String withdrawTaskId;
    public final GlobalWithdrawInfo info;
    public final CommonCallback callback;

    public GlobalWithdrawTask(NormalStrategy strategy, String withdrawTaskId, GlobalWithdrawInfo info, CommonCallback callback) {
        this.strategy = strategy;
        this.withdrawTaskId = withdrawTaskId;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The endpoint is the host with "withdraw" appended directly.
        String url = ApiUrls.newBuilder(NormalStrategy.getHost(strategy)).append("withdraw").toString();
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        // The base params come first, so these keys replace any base param of the same name.
        params.put("strategy_id", NormalStrategy.getStrategyId(strategy));
        params.put("withdraw_task_id", withdrawTaskId);
        // Payee account and wallet channel are read from info when the task runs, not when it is
        // made.
        params.put("payee_account", info.getPayeeAccount());
        params.put("wallet_channel", info.getWalletChannel());
        try {
            // On success the callback gets the list read from mAssetList, not a bean wrapping it.
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), new JSONObject(params).toString(), new GlobalWithdrawListener(this));
        } catch (Exception e) {
            // Only a throw while sending lands here. Failures in the reply are reported through
            // GlobalWithdrawListener.
            callback.onFailed(5901, "request failed");
            LogUtil.d("GlobalWithdrawTask", "withdraw failed: " + e);
        }
    }
}
