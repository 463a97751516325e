/* Stand-in for the Kwai (Kuaishou) conversion monitor SDK (com.kwai.monitor.log): logs each event (tag "TurboAgent"). */
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    /**
     * Every event only logs here; the Kwai SDK reports them to its servers.
     */
    private static void log(String event) {
        Log.d("TurboAgent", event);
    }

    public static void onAppActive() {
        log("onAppActive");
    }

    public static void onNextDayStay() {
        log("onNextDayStay");
    }

    public static void onWeekStay() {
        log("onWeekStay");
    }

    public static void onRegister() {
        log("onRegister");
    }

    public static void onFormSubmit() {
        log("onFormSubmit");
    }

    public static void onAffairFinish() {
        log("onAffairFinish");
    }

    public static void onCreditGrant() {
        log("onCreditGrant");
    }

    public static void onGameWatchRewardVideo() {
        log("onGameWatchRewardVideo");
    }

    public static void onPageResume() {
        log("onPageResume");
    }

    public static void onPagePause() {
        log("onPagePause");
    }

    public static void onPay(double value) {
        log("onPay " + value);
    }

    public static void onGoodsView(double value) {
        log("onGoodsView " + value);
    }

    public static void onAddShoppingCart(double value) {
        log("onAddShoppingCart " + value);
    }

    public static void onOrderSubmit(double value) {
        log("onOrderSubmit " + value);
    }

    public static void onOrderPayed(double value) {
        log("onOrderPayed " + value);
    }

    public static void onGameConsumption(double value) {
        log("onGameConsumption " + value);
    }

    public static void onGameCreateRole(String role) {
        log("onGameCreateRole " + role);
    }

    public static void onGameUpgradeRole(int level) {
        log("onGameUpgradeRole " + level);
    }
}
