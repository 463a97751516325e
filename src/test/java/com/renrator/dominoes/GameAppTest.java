package com.renrator.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.tornerel.ads.AdsTestSupport;
import com.zalmelia.probe.report.HttpPoster;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import replacement.ProbeEmbedEndpoints;
import we.studio.embed.EmbedImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowMultiDex.class)
public class GameAppTest {
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @BeforeClass
    public static void startServer() throws Exception {
        AppConsole.startServer();
    }

    @Before
    public void reset() throws Exception {
        ShadowLog.clear();
        // An earlier test's launch may still have events queued on the poster's one thread: let them
        // arrive before clearing, so they are not counted as this test's.
        CountDownLatch sent = new CountDownLatch(1);
        HttpPoster.post(System.getProperty(EmbedImpl.EVENT_URL_PROPERTY), "{}", new HttpPoster.Callback() {
            @Override
            public void onSuccess(String response) {
                sent.countDown();
            }

            @Override
            public void onFail(int code) {
                sent.countDown();
            }
        });
        // The 20 s bound turns a stuck poster into a failed test instead of a hang.
        assertTrue(sent.await(20, TimeUnit.SECONDS));
        // This also drops the "{}" posted just above.
        ProbeEmbedEndpoints.EVENTS.clear();
        // Resets the static last-report time so that every test's launch counts as more than 150 s
        // after the last report.
        Field lastStartReportTime = GameActivity.class.getDeclaredField("_lastStartReportTime");
        lastStartReportTime.setAccessible(true);
        lastStartReportTime.setLong(null, 0);
    }

    private static int events(String name) {
        int count = 0;
        for (String event : ProbeEmbedEndpoints.EVENTS.toArray(new String[0])) {
            count += event.contains("\"event\":\"" + name + "\"") ? 1 : 0;
        }
        return count;
    }

    private static boolean evaluated(String script) {
        return ShadowLog.getLogsForTag("evalString").stream().anyMatch(item -> item.msg.equals(script));
    }

    private static boolean appLogStarted() {
        return ShadowLog.getLogsForTag("AppLog").stream().anyMatch(item -> item.msg.startsWith("init "));
    }

    @Test
    public void launcherOpensTheGameOnceWhenTheSplashFails() {
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // A splash with no ad unit fails on the first idle: it opens the game and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Three seconds is enough for the fallback to fire if it were still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("the failure cancels the 3 s fallback", shadowOf(splash).getNextStartedActivity());

        // Only created, then left before the fallback's 3 s run out.
        SplashAdActivity left = Robolectric.buildActivity(SplashAdActivity.class).create().get();
        left.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("a splash the user has left opens no game", shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void splashWithItsAdUnitShowsTheAdAndOpensTheGameWhenItCloses() throws Exception {
        // Clears the starts made so far, so the next intent read is the splash's own.
        shadowOf(AppConsole.launch()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)
                .putExtra("adIndex", "splash_main");
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        AdsTestSupport.waitFor(() -> splash.isFinishing() && evaluated("TorneRelAdManager.splashAdCb('onAdShown',"
                + "'{\"type\":7,\"networkId\":2,\"unitId\":\"splash_admob\",\"ecpm\":5}');"));
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("the load cancels the 3 s fallback", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstRunReportsInstallOnceAndAppStartIsThrottledFor150s() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, AppConsole.launch().getIntent());
        // The launch inside AppConsole.launch is the first run: one install event and one
        // app-start event.
        AdsTestSupport.waitFor(() -> events("dmn_install") == 1 && events("w_app_start") == 1);

        // This resume comes within 150 s of the first report, so it reports nothing.
        game.setup().pause().resume();
        Field lastStartReportTime = GameActivity.class.getDeclaredField("_lastStartReportTime");
        lastStartReportTime.setAccessible(true);
        // Moving the last report back 151 000 ms puts it just over 150 s ago, so the next resume
        // reports again: 2 app starts in all.
        lastStartReportTime.setLong(null, lastStartReportTime.getLong(null) - 151_000);
        game.pause().resume();
        AdsTestSupport.waitFor(() -> events("w_app_start") >= 2);
        assertEquals("a second launch is no first run", 1, events("dmn_install"));
        assertEquals("the return within 150 s is not reported, the one after is", 2, events("w_app_start"));
    }

    @Test
    public void onlyItsOwnPermissionRequestStartsAppLog() {
        GameActivity game = AppConsole.launch();
        // Request code 7 is not the app's own, so AppLog does not start; 1024 is.
        game.onRequestPermissionsResult(7, PHONE_STATE, DENIED);
        assertTrue(!appLogStarted());
        game.onRequestPermissionsResult(1024, PHONE_STATE, DENIED);
        assertTrue(appLogStarted());
    }

    @Test
    public void backKeyReachesTheScript() {
        GameActivity game = AppConsole.launch();
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onKeyDown only queues the script; it runs when the main looper idles, which is where the
        // GL-thread work runs here.
        assertFalse("not before the GL thread runs", evaluated("cc.douzi.PlatformMgr.onAndroidKeyDown();"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(evaluated("cc.douzi.PlatformMgr.onAndroidKeyDown();"));
    }

    @Test
    public void aliAuthCodeAnswersTheScriptInEveryCase() throws Exception {
        AppConsole.launch();
        // With no app for the alipays scheme, the script is answered with "0".
        GameActivity.getAliAuthCode("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no app for alipays", evaluated("window[\"OfficalManager\"].aliSetAuthCode(\"0\");"));

        ComponentName alipay = new ComponentName("com.alipay.app", "com.alipay.app.AuthActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);
        JSONObject order = new JSONObject();
        for (String key : new String[]{"apiname", "app_id", "app_name", "auth_type", "biz_type", "method", "pid",
                "product_id", "scope", "sign_type", "target_id", "sign"}) {
            order.put(key, key + "-value");
        }
        GameActivity.getAliAuthCode(order.toString());
        // A complete order makes the app show its toast and hand the script a hex auth code.
        AdsTestSupport.waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("evalString").stream().anyMatch(
                item -> item.msg.matches("window\\[\"OfficalManager\"]\\.aliSetAuthCode\\(\"[0-9a-f]+\"\\);")));

        // Input that is not JSON still ends in a toast, the other one.
        GameActivity.getAliAuthCode("not json");
        AdsTestSupport.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
