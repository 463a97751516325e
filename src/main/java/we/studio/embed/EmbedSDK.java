package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Entry of the embed SDK: init starts its timers, the third-party id query and the ad tracker listener.
 */
public class EmbedSDK {
    private static final EmbedSDK INSTANCE = new EmbedSDK();
    private Context mContext;

    private EmbedSDK() {
    }

    public static EmbedSDK getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        // Keeps the application context; start casts it to Application to register lifecycle
        // callbacks.
        mContext = context.getApplicationContext();
        // On the main thread start runs at once; otherwise it is posted, so mContext is set
        // straight away but start runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            new Handler(Looper.getMainLooper()).post(this::start);
        }
    }

    /**
     * On the main thread, so that TimerHandler runs on the main looper whatever thread the tracker calls
     * come from.
     */
    private void start() {
        TimerHandler timerHandler = TimerHandler.getInstance(mContext);
        ShuzilmHelper.init(mContext);
        TorneRelHelper.INSTANCE.init(mContext);
        // The engagement timer starts only after both helpers are initialised.
        timerHandler.startEMTimer();
        ((Application) mContext).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

    public static void reportWThirdID(String type, String id) {
        EmbedImpl.getInstance().reportWThirdID(type, id);
    }

    public static void reportCustomEvent(Context context, String eventName, Map<String, String> params) {
        EmbedImpl.getInstance().reportCustomEvent(eventName, params);
    }

    /** Coming back to any activity after an ad click ends the bounce-rate interval. */
    private static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Runs on every resume of any activity, not only the one the ad was clicked from.
            TimerHandler.getInstance(activity).interruptBRTimer();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
