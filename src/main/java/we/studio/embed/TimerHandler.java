/*
 * Runs two one-shot ad timers, early-click and bounce-rate, and a repeating engagement timer on
 * one shared Handler. Each start method posts a runnable and saves the start time and ad
 * parameters through EmbedSPUtil. When a runnable fires it sends a message, and handleMessage
 * passes the configured threshold to EmbedImpl. Interrupt methods instead cancel the runnable and
 * pass the measured whole seconds.
 */
package we.studio.embed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Map;

public class TimerHandler extends Handler {

    /**
     * Created lazily by getInstance. The runnables and start methods post through this static
     * field rather than through this, so callers must obtain the handler from getInstance.
     */
    private static TimerHandler mHandler;
    private SoftReference<Context> mContext;

    private static final int REPORT_ENGAGEMENT = 1;
    private static final int REPORT_BOUNCE_RATE_DURATION = 2;
    private static final int REPORT_EARLY_CLICK_DURATION = 3;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * first getInstance call must come from a thread that has one; every message and runnable then
     * runs there.
     */
    TimerHandler(Context context) {
        mContext = new SoftReference<>(context);
    }

    /**
     * Only the Context passed on the first call is kept; later calls get the same instance
     * whatever they pass.
     */
    static TimerHandler getInstance(Context context) {
        synchronized (TimerHandler.class) {
            if (mHandler == null) {
                createInstance(context);
            }
            return mHandler;
        }
    }

    private static void createInstance(Context context) {
        synchronized (TimerHandler.class) {
            if (mHandler == null) {
                mHandler = new TimerHandler(context);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The SoftReference may have been cleared, and each case then skips its report.
        Context context = mContext.get();
        switch (msg.what) {
            case REPORT_ENGAGEMENT:
                if (context != null) {
                    // Reports only: the task has reposted itself for the next session.
                    long engagement = EmbedConstant.getEngagementSession();
                    EmbedImpl.getInstance().reportEngagement(context, String.valueOf(engagement));
                }
                break;
            case REPORT_BOUNCE_RATE_DURATION:
                if (context != null) {
                    // On expiry the reported duration is the threshold itself, not a measured
                    // time.
                    long timeThreshold = EmbedConstant.getBRThreshold();
                    EmbedImpl.interruptBRTimer(context, timeThreshold);
                }
                break;
            case REPORT_EARLY_CLICK_DURATION:
                if (context != null) {
                    long timeThreshold = EmbedConstant.getECThreshold();
                    EmbedImpl.interruptECTimer(context, timeThreshold);
                }
                break;
        }
        super.handleMessage(msg);
    }

    private Runnable engagementTask = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(REPORT_ENGAGEMENT);
            // The session length is read again on each run, so a changed setting takes effect from
            // the next interval.
            mHandler.postDelayed(this, EmbedConstant.getEngagementSession() * 1000L);
        }
    };

    private Runnable bounceRateTask = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(REPORT_BOUNCE_RATE_DURATION);
        }
    };

    private Runnable earlyClickTask = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(REPORT_EARLY_CLICK_DURATION);
        }
    };

    void startECTimer(Map<String, String> eventParam) {
        EmbedLog.v("call startECTimer()");
        long thresholdMillisTime = EmbedConstant.getECThreshold() * 1000L;
        long startMillisTime = System.currentTimeMillis();

        // A start replaces the pending callback of an earlier one (an ad closed before its
        // threshold leaves it), which would otherwise end this interval early.
        mHandler.removeCallbacks(earlyClickTask);
        mHandler.postDelayed(earlyClickTask, thresholdMillisTime);

        // Stored as a decimal string because interruptECTimer reads it back with Long.parseLong.
        // Each parameter is saved under a prefixed key, so ecpm becomes ad_ec_ecpm.
        EmbedSPUtil.put("last_start_time_ec", String.valueOf(startMillisTime));
        for (String key : eventParam.keySet()) {
            EmbedSPUtil.put("ad_ec_" + key, eventParam.get(key));
        }
    }

    void interruptECTimer() {
        if (!EmbedSPUtil.contains("last_start_time_ec")) return;

        if (mHandler != null) {
            mHandler.removeCallbacks(earlyClickTask);
        }

        long startMillisTime = Long.parseLong((String) EmbedSPUtil.get("last_start_time_ec", "0"));
        // Whole seconds, truncated: a start 12,500 ms ago gives 12.
        long duration = (System.currentTimeMillis() - startMillisTime) / 1000L;
        EmbedImpl.interruptECTimer(mContext.get(), duration);
    }

    void startBRTimer(Map<String, String> eventParam) {
        EmbedLog.v("call startBRTimer()");
        long thresholdMillisTime = EmbedConstant.getBRThreshold() * 1000L;
        long startMillisTime = System.currentTimeMillis();

        mHandler.removeCallbacks(bounceRateTask);
        mHandler.postDelayed(bounceRateTask, thresholdMillisTime);

        EmbedSPUtil.put("last_start_time_br", String.valueOf(startMillisTime));
        for (String key : eventParam.keySet()) {
            EmbedSPUtil.put("ad_br_" + key, eventParam.get(key));
        }
    }

    void interruptBRTimer() {
        if (!EmbedSPUtil.contains("last_start_time_br")) return;

        if (mHandler != null) {
            mHandler.removeCallbacks(bounceRateTask);
        }

        long startMillisTime = Long.parseLong((String) EmbedSPUtil.get("last_start_time_br", "0"));
        long duration = (System.currentTimeMillis() - startMillisTime) / 1000L;
        EmbedImpl.interruptBRTimer(mContext.get(), duration);
    }

    /**
     * Does not remove a pending engagementTask first, so each extra call before interruptEMTimer
     * adds another repeating chain; removeCallbacks there clears them all.
     */
    void startEMTimer() {
        long sessionMillisTime = EmbedConstant.getEngagementSession() * 1000L;
        mHandler.postDelayed(engagementTask, sessionMillisTime);
    }

    void interruptEMTimer(long engagementTime) {
        // 驻留时长报告
        if (engagementTime > 1L) { // 驻留超过最小值
            // Values of 0 or 1 are not reported; 2 and up are.
            EmbedImpl.getInstance().reportEngagement(mContext.get(), String.valueOf(engagementTime));
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(engagementTask);
        }

    }

}
