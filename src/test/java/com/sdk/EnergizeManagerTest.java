package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.douzi.common.PlatformMgr;
import com.prirato.base.PriraTo;
import com.prirato.sdk.RichOXH5Error;
import com.prirato.sdk.core.scene.NativeScene;
import com.prirato.sdk.core.scene.SceneActivity;
import com.prirato.sdk.core.scene.SceneListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;
import replacement.RewardsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class EnergizeManagerTest {
    private static final String STRATEGY = "{mMissionTaskInfo: {mMissionTaskList: ["
            + "{mId: 'daily', mName: 'Daily', mAssetName: 'coin', mFrequency: 2, mFrequencyType: 1, mPrizeAmount: 5, mPrizeType: 1},"
            + "{mId: 'once', mName: 'Once', mAssetName: 'cash', mFrequency: 1, mFrequencyType: 0, mPrizeAmount: 0.5, mPrizeType: 2}],"
            + "mStrategyAssetList: [{mAssetName: 'coin'}, {mAssetName: 'cash'}], mStrategyExchangeTaskList: []},"
            + "mWithdrawTaskList: [{mId: 'w1', mAssetName: 'coin', mAssetAmount: 8, mCashAmount: 1}]}";

    private ReplacementServer server;
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        // Clears the records, so lastBody and record counts see only this test's requests.
        server.clear();
        // The SDK reads this property on each request; later tests repoint it mid-test and the
        // change takes effect.
        System.setProperty("prirato.host", server.baseUrl() + "prirato/");
        RewardsEndpoints.defineStrategy(311, STRATEGY);
        // A fresh device id per test makes each test a new visitor; the same id signs in as the
        // same user again.
        deviceId = UUID.randomUUID().toString();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        PlatformMgr.setActivity(activity);
        EnergizeManager.setActivity(activity);
        // Matches the strategy defined just above.
        EnergizeManager.InitStrategyId("311");
        // Clears the static scene so a scene loaded in an earlier test is not reused.
        Field scene = EnergizeManager.class.getDeclaredField("NatScene");
        scene.setAccessible(true);
        scene.set(null, null);
    }

    private static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        // Bounded by 10 s of wall time. The main looper is idled each round, because the script
        // callbacks are posted there.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
        }
    }

    /** The arguments of the script's callbacks to DmnPriratoMgr.function, oldest first. */
    private static List<String> calls(String function) {
        String prefix = "cc.douzi.DmnPriratoMgr." + function + "(";
        List<String> args = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("evalString")) {
            if (item.msg.startsWith(prefix)) {
                // Drops the prefix and the trailing ");", then the quotes, and undoubles the
                // backslashes. For example, `f('a\\b');` gives a\b and `f();` gives "".
                String arg = item.msg.substring(prefix.length(), item.msg.length() - 2);
                args.add(arg.isEmpty() ? arg : arg.substring(1, arg.length() - 1).replace("\\\\", "\\"));
            }
        }
        return args;
    }

    /** The argument of the count-th callback to function, waiting for it. */
    private static String await(String function, int count) throws InterruptedException {
        waitFor(() -> calls(function).size() >= count, function + " #" + count);
        // count is 1-based: 1 is the oldest call.
        return calls(function).get(count - 1);
    }

    private JSONObject lastBody(String path) throws Exception {
        List<ReplacementServer.Record> records = server.records(RewardsEndpoints.ROOT + path);
        // Takes the newest request to the path; it fails if the path was never requested.
        return new JSONObject(records.get(records.size() - 1).bodyText());
    }

    private JSONObject signIn() throws Exception {
        // Counted before the call, so the awaited callbacks are the ones from this sign-in.
        int signIns = calls("RichUserInfoCallBack").size() + 1;
        int progress = calls("queryAllProgressCallBack").size() + 1;
        int records = calls("queryAssetInfoCallBack").size() + 1;
        EnergizeManager.registerVisitor();
        JSONObject user = new JSONObject(await("RichUserInfoCallBack", signIns));
        await("queryAllProgressCallBack", progress);
        await("queryAssetInfoCallBack", records);
        return user;
    }

    private void claimDaily(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            EnergizeManager.doCustomRulesMission("daily");
            // Code 0 means the claim was accepted.
            assertEquals(0, new JSONObject(await("doCustomRulesMissionCallBack", calls("doCustomRulesMissionCallBack").size() + 1)).getInt("code"));
        }
    }

    @Test
    public void startKeepsTheContextAndSendsTheAppsIdentity() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication(), PriraTo.getContext());
        assertTrue(ShadowLog.getLogsForTag("EnergizeManager").stream().anyMatch(l -> l.msg.equals("Init success")));
        signIn();
        JSONObject body = lastBody("visitor");
        assertEquals("YOUR_PRIRATO_APP_ID", body.getString("app_id"));
        assertEquals("10021090301", body.getString("channel"));
        assertEquals(deviceId, body.getString("device_id"));
    }

    @Test
    public void strategyIdSelectsTheStrategy() throws Exception {
        RewardsEndpoints.defineStrategy(312, "{mMissionTaskInfo: {mMissionTaskList: [{mId: 'spin'}], mStrategyAssetList: []}}");
        EnergizeManager.InitStrategyId("312");
        // A non-numeric id throws NumberFormatException back to the caller.
        assertThrows(NumberFormatException.class, () -> EnergizeManager.InitStrategyId("x"));
        EnergizeManager.getStrategyConfig();
        assertEquals("spin", new JSONArray(await("PriratoStrategyConfigCallBack", 1)).getJSONObject(0).getString("mId"));
        assertEquals(312, lastBody("strategy/config").getInt("strategy_id"));
    }

    @Test
    public void visitorSignInSendsTheUserThenLoadsTheStrategy() throws Exception {
        JSONObject user = signIn();
        assertEquals(deviceId, user.getString("mDeviceId"));
        assertFalse(user.getString("mId").isEmpty());
        assertFalse(user.getString("mInvitationCode").isEmpty());
        // Sign-in also fetches the strategy and the balances, once each.
        assertEquals(1, calls("PriratoStrategyConfigCallBack").size());
        assertEquals(1, calls("UserCurrencyInfoCallBack").size());
        assertEquals(user.getString("mId"), lastBody("assets").getString("user_id"));
        // The same device signs in again as the same user.
        assertEquals(user.getString("mId"), signIn().getString("mId"));
    }

    @Test
    public void strategyConfigSendsTheMissionList() throws Exception {
        EnergizeManager.getStrategyConfig();
        JSONArray missions = new JSONArray(await("PriratoStrategyConfigCallBack", 1));
        assertEquals(2, missions.length());
        JSONObject daily = missions.getJSONObject(0);
        // The prize amount 5 comes back as the double 5.0.
        assertEquals("daily Daily coin 2 1 5.0 1", daily.getString("mId") + " " + daily.getString("mName") + " "
                + daily.getString("mAssetName") + " " + daily.getInt("mFrequency") + " " + daily.getInt("mFrequencyType") + " "
                + daily.getDouble("mPrizeAmount") + " " + daily.getInt("mPrizeType"));
        assertEquals(0.5, missions.getJSONObject(1).getDouble("mPrizeAmount"), 0);
    }

    @Test
    public void assetInfoSendsBalancesThenWithdrawRecords() throws Exception {
        signIn();
        // The record list is "[]" before any withdrawal.
        assertEquals("[]", await("queryAssetInfoCallBack", 1));
        // Two claims of 5 coins make 10; withdrawing w1 costs 8, leaving coin=2.0 and cash
        // untouched at 0.0.
        claimDaily(2);
        EnergizeManager.globalWithdraw("pix-1", "w1");
        assertEquals("0", await("globalWithdrawCallback", 1));
        EnergizeManager.queryAssetInfo();
        JSONArray records = new JSONArray(await("queryAssetInfoCallBack", 2));
        // Index 1 is the second balances callback, the one from the query after sign-in's.
        JSONArray balances = new JSONArray(calls("UserCurrencyInfoCallBack").get(1));
        assertEquals("coin=2.0 cash=0.0", balances.getJSONObject(0).getString("mAssetName") + "=" + balances.getJSONObject(0).getDouble("mAssetAmount")
                + " " + balances.getJSONObject(1).getString("mAssetName") + "=" + balances.getJSONObject(1).getDouble("mAssetAmount"));
        assertEquals(1, records.length());
        assertEquals("w1", records.getJSONObject(0).getString("mWithdrawTaskId"));
        assertEquals(1.0, records.getJSONObject(0).getDouble("mCashAmount"), 0);
        // The pay remark joins the wallet channel and the payee account.
        assertEquals("PAGBANK pix-1", records.getJSONObject(0).getString("mPayRemark"));
    }

    @Test
    public void missionsCreditTheAmountAndKeepTheBalances() throws Exception {
        signIn();
        EnergizeManager.doMission("daily");
        waitFor(() -> !ShadowLog.getLogsForTag("EnergizeManager doMissiononSuccess").isEmpty(), "mission");
        assertEquals(0, lastBody("mission/submit").getDouble(""), 0);
        EnergizeManager.doMissionMax("daily", "2.5");
        // A non-numeric amount throws before any request, so only 2 submits reach the server.
        assertThrows(NumberFormatException.class, () -> EnergizeManager.doMissionMax("daily", "lots"));
        waitFor(() -> !ShadowLog.getLogsForTag("EnergizeManager doMissionMaxsuccess").isEmpty(), "mission max");
        assertEquals(2, server.records(RewardsEndpoints.ROOT + "mission/submit").size());
        EnergizeManager.queryAssetInfo();
        // After both missions the coin balance is 2.5.
        assertEquals(2.5, new JSONArray(await("UserCurrencyInfoCallBack", 2)).getJSONObject(0).getDouble("mAssetAmount"), 0);
        // The listener saves the balances after the mission's callback returns, on its own thread.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("prirato_strategy", 0);
        waitFor(() -> saved.getString("asset_list_311", "").contains("2.5"), "saved balances");
        assertEquals(2.5, new JSONArray(saved.getString("asset_list_311", "")).getJSONObject(0).getDouble("mAssetAmount"), 0);
    }

    @Test
    public void customRulesMissionsFollowTheMissionsRules() throws Exception {
        signIn();
        // "once" has frequency 1, so a second claim gets 4005; an unknown id gets 4004.
        String[] expected = {"once:0", "once:4005", "nope:4004"};
        for (int i = 0; i < expected.length; i++) {
            EnergizeManager.doCustomRulesMission(expected[i].split(":")[0]);
            JSONObject result = new JSONObject(await("doCustomRulesMissionCallBack", i + 1));
            assertEquals(expected[i], result.getString("taskId") + ":" + result.getInt("code"));
        }
        // This sends the tag and the strategy id, and answers the script without a
        // doCustomRulesMissionCallBack, so the count stays at 3.
        EnergizeManager.doCustomRulesMissionII("daily", "wheel");
        waitFor(() -> !ShadowLog.getLogsForTag("EnergizeManager doCustomRulesMissionII").isEmpty(), "mission II");
        JSONObject body = lastBody("mission/claim");
        assertEquals("daily wheel 311", body.getString("mission_id") + " " + body.getString("tag") + " " + body.getInt("strategy_id"));
        assertEquals(3, calls("doCustomRulesMissionCallBack").size());
    }

    @Test
    public void progressCountsTheMissionsDone() throws Exception {
        signIn();
        assertEquals(0, new JSONArray(await("queryAllProgressCallBack", 1)).getJSONObject(0).getInt("mTimesDone"));
        long before = System.currentTimeMillis();
        claimDaily(1);
        EnergizeManager.queryAllProgress();
        JSONObject daily = new JSONArray(await("queryAllProgressCallBack", 2)).getJSONObject(0);
        assertEquals("daily Daily 2 1 1", daily.getString("mId") + " " + daily.getString("mName") + " " + daily.getInt("mFrequency")
                + " " + daily.getInt("mFrequencyType") + " " + daily.getInt("mTimesDone"));
        // The progress timestamp is taken at or after the claim.
        assertTrue(daily.getLong("mTimeStamp") >= before);
        assertEquals(311, lastBody("").getInt(""));
    }

    @Test
    public void withdrawDebitsTheBalanceOrSendsTheCode() throws Exception {
        signIn();
        EnergizeManager.globalWithdraw("pix-1", "w1");
        // 0 coins is short of w1's 8 (4006). After two claims there are 10, so the next withdrawal
        // succeeds (0). That leaves 2, which is short again. An unknown task gets 4004.
        assertEquals("4006", await("globalWithdrawCallback", 1));
        claimDaily(2);
        EnergizeManager.globalWithdraw("pix-1", "w1");
        assertEquals("0", await("globalWithdrawCallback", 2));
        EnergizeManager.globalWithdraw("pix-1", "w1");
        assertEquals("4006", await("globalWithdrawCallback", 3));
        EnergizeManager.globalWithdraw("pix-1", "w9");
        assertEquals("4004", await("globalWithdrawCallback", 4));
        JSONObject body = lastBody("withdraw");
        assertEquals("pix-1 PAGBANK w9", body.getString("payee_account") + " " + body.getString("wallet_channel") + " " + body.getString("withdraw_task_id"));
    }

    @Test
    public void appEventsReachTheServer() throws Exception {
        // An empty value is left out of the request body.
        EnergizeManager.ReportAppEvent("level_up", "");
        waitFor(() -> server.records(RewardsEndpoints.ROOT + "event").size() == 1, "first event");
        EnergizeManager.ReportAppEvent("purchase", "9.9");
        waitFor(() -> server.records(RewardsEndpoints.ROOT + "event").size() == 2, "second event");
        List<ReplacementServer.Record> events = server.records(RewardsEndpoints.ROOT + "event");
        JSONObject first = new JSONObject(events.get(0).bodyText());
        assertEquals("level_up", first.getString("event_name"));
        assertFalse(first.has("event_value"));
        assertEquals("purchase 9.9", lastBody("event").getString("event_name") + " " + lastBody("event").getString("event_value"));
    }

    private ActivityController<SceneActivity> openScene() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent; the array carries it out of the lambda.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, "scene activity");
        return Robolectric.buildActivity(SceneActivity.class, started[0]).setup();
    }

    private static WebView webView(SceneActivity activity) {
        // The scene's WebView is the first child of the content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void sceneLoadsShowsItsPageAndClosesIntoAnAssetQuery() throws Exception {
        String page = server.baseUrl() + "pages/wheel.html";
        RewardsEndpoints.defineScene("wheel", page);
        signIn();
        EnergizeManager.onShowNativeScene("wheel");
        ActivityController<SceneActivity> scene = openScene();
        assertEquals(page, shadowOf(webView(scene.get())).getLastLoadedUrl());
        assertEquals("wheel", lastBody("scene").getString("scene_name"));
        scene.get().finish();
        // Destroying the scene sends the close callback, then a fresh balance query.
        scene.pause().stop().destroy();
        await("onNativeRenderClose", 1);
        await("UserCurrencyInfoCallBack", 2);
        // A second show of a loaded scene reuses it, so there is still only one scene request. A
        // new name loads a new one.
        EnergizeManager.onShowNativeScene("wheel");
        assertEquals(page, shadowOf(webView(openScene().get())).getLastLoadedUrl());
        assertEquals(1, server.records(RewardsEndpoints.ROOT + "scene").size());
        RewardsEndpoints.defineScene("quiz", server.baseUrl() + "pages/quiz.html");
        EnergizeManager.onShowNativeScene("quiz");
        assertEquals(server.baseUrl() + "pages/quiz.html", shadowOf(webView(openScene().get())).getLastLoadedUrl());
    }

    @Test
    public void sceneReportsToItsListener() throws Exception {
        String page = server.baseUrl() + "pages/quiz.html";
        RewardsEndpoints.defineScene("quiz", page);
        List<String> events = new ArrayList<>();
        NativeScene scene = new NativeScene(RuntimeEnvironment.getApplication(), "quiz");
        scene.setSceneListener(new SceneListener() {
            public void onLoaded() { events.add("loaded"); }
            public void onLoadFailed(RichOXH5Error error) { events.add("loadFailed " + error.getCode()); }
            public void onShown() { events.add("shown"); }
            public void onRenderSuccess() { events.add("rendered"); }
            public void onRenderFailed(RichOXH5Error error) { events.add("renderFailed " + error.getMessage()); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
        });
        scene.load();
        waitFor(scene::isReady, "scene");
        scene.showScene();
        ActivityController<SceneActivity> controller = openScene();
        WebView web = webView(controller.get());
        // Drives the WebView client by hand: a page finish renders, and an error afterwards
        // reports renderFailed with its description.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", page);
        long now = SystemClock.uptimeMillis();
        // A down/up pair counts as one click.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        controller.get().finish();
        controller.pause().stop().destroy();
        // A successful load reports no loadFailed.
        assertEquals(List.of("loaded", "shown", "rendered", "renderFailed host lookup", "click", "close"), events);
    }

    @Test
    public void sceneLoadFailureReachesTheScript() throws Exception {
        EnergizeManager.onShowNativeScene("missing");
        JSONObject error = new JSONObject(await("onShowNativeSceneFail", 1));
        assertEquals("4004 unknown scene", error.getInt("code") + " " + error.getString("message"));
        // An unknown scene opens no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void requestsRunOffTheScriptsThread() throws Exception {
        CountDownLatch scriptReturned = new CountDownLatch(1);
        // The reply waits on the latch, which counts down only after doCustomRulesMission returns.
        // A request made on this thread would time out into a 503 instead of carrying 77.
        server.endpoint("/gated/mission/claim", (r, s) -> new ReplacementServer.Reply(
                scriptReturned.await(5, TimeUnit.SECONDS) ? 200 : 503, "{\"\": 77}"));
        System.setProperty("prirato.host", server.baseUrl() + "gated/");
        EnergizeManager.doCustomRulesMission("daily");
        scriptReturned.countDown();
        assertEquals(77, new JSONObject(await("doCustomRulesMissionCallBack", 1)).getInt("code"));
    }

    @Test
    public void requestErrorsReachTheScriptAsCodes() throws Exception {
        signIn();
        int closedPort;
        // The port is taken and released at once, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        server.endpoint("/garbled/mission/claim", (r, s) -> new ReplacementServer.Reply(200, "<html>busy</html>"));
        server.endpoint("/garbled/withdraw", (r, s) -> new ReplacementServer.Reply(200, "<html>busy</html>"));
        // The unmapped "down/" path and the refused port both give 5900; a non-JSON body gives
        // 5911. Each case adds one callback of each kind, hence i + 1.
        String[][] cases = {{server.baseUrl() + "down/", "5900"}, {"http://127.0.0.1:" + closedPort + "/", "5900"},
                {server.baseUrl() + "garbled/", "5911"}};
        for (int i = 0; i < cases.length; i++) {
            System.setProperty("prirato.host", cases[i][0]);
            EnergizeManager.doCustomRulesMission("daily");
            assertEquals(cases[i][0], cases[i][1], new JSONObject(await("doCustomRulesMissionCallBack", i + 1)).getString("code"));
            EnergizeManager.globalWithdraw("pix-1", "w1");
            assertEquals(cases[i][0], cases[i][1], await("globalWithdrawCallback", i + 1));
        }
    }
}
