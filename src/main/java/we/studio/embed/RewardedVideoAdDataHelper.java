package we.studio.embed;

import android.app.Application;

import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.zalmelia.probe.AdTrackHelper;
import com.zalmelia.probe.ProbeManager;

/**
 * The probe seen from the embed SDK: for target networks the probe scrapes the ad's content before it
 * relays the call-show, and the listener registered here is told then, once.
 */
public class RewardedVideoAdDataHelper {
    private static final RewardedVideoAdDataHelper INSTANCE = new RewardedVideoAdDataHelper();

    public static RewardedVideoAdDataHelper getInstance() {
        return INSTANCE;
    }

    public boolean isTargetNetwork(TrackerInfo trackerInfo) {
        return AdTrackHelper.isTrackerSupported(trackerInfo);
    }

    public boolean hasInited() {
        return AdTrackHelper.getInstance().isInitialized();
    }

    /** Starts the probe unless it runs already (a second start would register it twice). */
    public void init(Application application) {
        if (!hasInited()) {
            ProbeManager.getInstance().init(application);
        }
    }

    /**
     * Each call adds a probe listener that stays registered until its ad's call-show arrives.
     */
    public void registerLineItemCallShowListener(final LineItemCallShowListener listener) {
        ProbeManager.getInstance().registerTrackListener(new SimpleTrackerListener() {
            @Override
            public void onAdCallShow(TrackerInfo trackerInfo) {
                // Compared by reference, so only the TrackerInfo the listener was built with
                // counts, not an equal copy.
                if (trackerInfo == listener.trackerInfo) {
                    // Unregisters before telling the listener, so it is told at most once, even if
                    // the same ad shows again.
                    ProbeManager.getInstance().unRegisterTrackListener(this);
                    listener.updateTrackInfo(trackerInfo);
                }
            }
        });
    }

    /** Told the call-show of one ad, once the probe has filled in its content. */
    public static abstract class LineItemCallShowListener {
        final TrackerInfo trackerInfo;

        public LineItemCallShowListener(TrackerInfo trackerInfo) {
            this.trackerInfo = trackerInfo;
        }

        public abstract void updateTrackInfo(TrackerInfo trackerInfo);
    }
}
