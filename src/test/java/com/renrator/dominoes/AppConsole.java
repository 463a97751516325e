package com.renrator.dominoes;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import replacement.ReplacementServer;
import replacement.RewardsEndpoints;

/**
 * The start: boots the app under Robolectric from its launcher (GameApplication, SplashAdActivity, then
 * GameActivity), with the replacement server running and the app's URL settings pointed at it. Then it
 * reads script calls from standard input, one a line, {@code <class> <staticMethod> [arg ...]}, as the game
 * script makes them through the engine's reflection bridge; runs each on the engine's GL thread, lets the
 * loopers run, and prints every script that the Java side evaluates.
 */
public class AppConsole {
    public static void main(String[] args) throws Exception {
        // JUnitCore runs the session so that Robolectric sets up the Android environment around
        // it.
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the session passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The rewards strategy the game asks for (EnergizeManager's 311), as the rewards server would hold it. */
    private static final String STRATEGY = "{mMissionTaskInfo: {mMissionTaskList: [{mId: 'daily', mName: 'Daily',"
            + " mAssetName: 'coin', mFrequency: 5, mFrequencyType: 1, mPrizeAmount: 10, mPrizeType: 1}],"
            + " mStrategyAssetList: [{mAssetName: 'coin'}], mStrategyExchangeTaskList: []},"
            + " mWithdrawTaskList: [{mId: 'w1', mAssetName: 'coin', mAssetAmount: 100, mCashAmount: 1}]}";

    /** Starts the replacement server and points every server URL setting at it; call before the app starts. */
    public static ReplacementServer startServer() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        RewardsEndpoints.defineStrategy(311, STRATEGY);
        String base = server.baseUrl();
        // These are JVM-wide system properties, so they hold for every test run in this process.
        System.setProperty("tornerel.server_url", base);
        System.setProperty("prirato.host", base + "prirato/");
        System.setProperty("probe.report_url", base + "ggza");
        System.setProperty("embed.event_url", base + "event");
        return server;
    }

    /**
     * Puts Google Play on the Robolectric device: its package, in a version the install-referrer client
     * accepts, and its referrer service, started with the given referrer and bound by the client's intent.
     */
    public static void installPlayStore(String referrer) throws Exception {
        ComponentName name = new ComponentName(GetInstallReferrerService.PACKAGE, GetInstallReferrerService.class.getName());
        PackageInfo store = new PackageInfo();
        store.packageName = name.getPackageName();
        // Takes the version from the service class, so the install-referrer client's version check
        // accepts it.
        store.versionCode = GetInstallReferrerService.VERSION_CODE;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(store);
        packages.addServiceIfNotPresent(name);
        packages.addIntentFilterForService(name, new IntentFilter(GetInstallReferrerService.ACTION));
        Intent start = new Intent().setComponent(name).putExtra(GetInstallReferrerService.EXTRA_REFERRER, referrer);
        GetInstallReferrerService service = Robolectric.buildService(GetInstallReferrerService.class, start)
                .create().startCommand(0, 1).get();
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        // Binding returns this instance's binder, so the client reaches the service that holds the
        // referrer.
        device.setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent(GetInstallReferrerService.ACTION).setComponent(name)));
        device.setUnbindServiceCallsOnServiceDisconnected(false); // as on a device: unbinding is no disconnection
    }

    /** Starts the launcher and follows it to the game; returns the game activity. */
    public static GameActivity launch() {
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        Intent next = null;
        // Polls for up to 10 s of wall time, because the splash may wait on background work; each
        // round runs what the main looper has queued.
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Fails here rather than build a game without the splash's intent.
        if (next == null) {
            throw new IllegalStateException("the splash never opened the game");
        }
        // Built from the splash's intent, so the game gets the extras the splash put in.
        return Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    /** Lets the main looper and the background work run until nothing new is evaluated for a while. */
    static void settle(int quietMillis) throws InterruptedException {
        // Starts at -1 so the first count always reads as a change.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        // Gives up after 10 s even if scripts keep coming. With quietMillis 500, it returns once
        // 500 ms pass with no new evalString log. The 20 ms sleep leaves room for background
        // threads.
        for (long end = quietSince + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = ShadowLog.getLogsForTag("evalString").size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return;
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = GameApplication.class, shadows = ShadowMultiDex.class)
    public static class Session {
        private int printed;

        @BeforeClass
        public static void startServerFirst() throws Exception {
            // The server and URL properties must exist before the app under test starts.
            startServer();
        }

        @Test
        public void run() throws Exception {
            // The Play Store is installed only when a referrer is given; otherwise the device has
            // none.
            String referrer = System.getProperty("play.install_referrer");
            if (referrer != null) {
                installPlayStore(referrer);
            }
            GameActivity game = launch();
            settle(500);
            printScripts();
            System.out.println("ready: <class> <staticMethod> [arg ...], one a line");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    call(game, line.trim());
                    settle(500);
                    printScripts();
                }
            }
        }

        private void call(Cocos2dxActivity game, String line) {
            // Splitting on whitespace means an argument can hold no spaces; every argument is
            // passed as a String.
            List<String> words = Arrays.asList(line.split("\\s+"));
            String className = words.get(0).replace('/', '.');
            // A line that is only a class name looks for a method named "", which never matches,
            // so it prints as failed.
            String methodName = words.size() > 1 ? words.get(1) : "";
            // min(2, size) keeps subList in range for a one-word line, giving no arguments.
            Object[] args = words.subList(Math.min(2, words.size()), words.size()).toArray();
            // Runs on the GL thread, where the script's own calls run. Output is printed from
            // there, once the loopers get to it.
            game.runOnGLThread(() -> {
                try {
                    Method method = find(Class.forName(className), methodName, args.length);
                    Object result = method.invoke(null, args);
                    System.out.println("> " + line + (method.getReturnType() == void.class ? "" : " = " + result));
                } catch (Exception e) {
                    // getCause unwraps the InvocationTargetException from invoke, so the method's
                    // own exception is shown.
                    System.out.println("> " + line + " failed: " + (e.getCause() != null ? e.getCause() : e));
                }
            });
        }

        private static Method find(Class<?> type, String name, int arity) throws NoSuchMethodException {
            // getMethods sees only public methods, inherited ones included. Only static methods
            // whose parameters are all Strings match.
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == arity
                        && Arrays.stream(method.getParameterTypes()).allMatch(p -> p == String.class)) {
                    return method;
                }
            }
            throw new NoSuchMethodException(type.getName() + "." + name + " with " + arity + " String argument(s)");
        }

        private void printScripts() {
            List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("evalString");
            // printed persists across calls, so each script is printed once.
            for (; printed < scripts.size(); printed++) {
                System.out.println("evalString: " + scripts.get(printed).msg);
            }
        }
    }
}
