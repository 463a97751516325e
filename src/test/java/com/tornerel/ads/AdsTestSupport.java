package com.tornerel.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.TrackerListener;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adcore.SdkCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK as the app does, then switches it to the test config; records listener calls. The
 * rewarded videos TorneRelAdLoader keeps for the process are dropped, as a fresh process has none.
 */
public final class AdsTestSupport {
    /** Every tracker call, "method:lineItemId" or "method" for ad unit events. */
    public static final Recorder TRACKER = new Recorder();
    /**
     * One proxy serves the whole class, so every startSdk registers the same listener object
     * instead of a new one per test.
     */
    private static final TrackerListener TRACKER_LISTENER = TRACKER.as(TrackerListener.class);

    private AdsTestSupport() {
    }

    public static Activity startSdk() throws Exception {
        // Makes Robolectric's package manager report "com.facebook.katana" as installed to the
        // code under test.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        // A private static field read by reflection: renaming it makes every test fail here with
        // NoSuchFieldException.
        Field rewardedVideos = TorneRelAdLoader.class.getDeclaredField("rewardedVideos");
        rewardedVideos.setAccessible(true);
        ((Map<?, ?>) rewardedVideos.get(null)).clear();
        TorneRelAds.getDefault().init(RuntimeEnvironment.getApplication(), "YOUR_TORNEREL_APP_ID");
        TorneRelAdsTracker.getInstance().registerListener(TRACKER_LISTENER);
        // Cleared after registering, so tracker calls made during init do not count; tests compare
        // TRACKER.events against complete expected lists.
        TRACKER.clear();
        // Set after init, so it replaces whatever config init set up. The resource is looked up in
        // this class's package; if it is missing, in is null and readAllBytes throws.
        try (InputStream in = AdsTestSupport.class.getResourceAsStream("test_ads_config.json")) {
            SdkCore.getInstance().setConfig(ConfigRequest.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        // setup() runs the activity through create, start and resume before any test uses it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Main-looper tasks run only when idle() is called here, so posted callbacks run inside
        // this loop and nowhere else. Real time is polled every 5 ms.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Checked once more after the deadline, so a condition that became true during the last
        // sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Records each call of the interfaces it stands for, with the line item's id when one is given. */
    public static final class Recorder implements InvocationHandler {
        public final List<String> events = new CopyOnWriteArrayList<>();
        /** The first argument of each call. */
        public final List<Object> args = new CopyOnWriteArrayList<>();

        public void clear() {
            events.clear();
            args.clear();
        }

        public <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        public void waitFor(String event) throws InterruptedException {
            AdsTestSupport.waitFor(() -> events.contains(event));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object's methods are answered here and not recorded, so comparing or printing the
            // proxy adds no events. equals is identity and toString is "Recorder".
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
            }
            // A call without arguments records null and only the method name. events and args stay
            // index-aligned until an AdError adds its second event.
            Object arg = args == null ? null : args[0];
            this.args.add(arg);
            // For a TrackerInfo the id is read from its line item, so a TrackerInfo without a line
            // item throws here.
            String id = arg instanceof ILineItem ? ((ILineItem) arg).getId()
                    : arg instanceof TrackerInfo ? ((TrackerInfo) arg).getLineItem().getId() : null;
            events.add(method.getName() + (id != null ? ":" + id : ""));
            if (arg instanceof AdError) {
                events.add("error " + arg);
            }
            // Always null: only void listener methods are supported, since a null return for a
            // primitive return type throws NullPointerException in the proxy.
            return null;
        }
    }
}
