/*
 * Registers one listener with the ads SDK tracker and passes each of its events on to the
 * listeners registered here, reporting impressions and clicks through TrackReporter first. Show
 * events for supported types are not passed on at once: a task carrying an updater is parked on
 * AdTrackHelper, and that updater does the reporting and forwarding later. mUploadInfo carries the
 * last reported impression info to the click handler until an ad closes. init wires AdTrackHelper
 * to the Application, starts tracking and, when reporting is on and the network is connected,
 * posts each non-empty cached file to the report URL.
 */
package com.zalmelia.probe;

import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalmelia.probe.cache.CacheFileFilter;
import com.zalmelia.probe.cache.InsightCache;
import com.zalmelia.probe.report.CachedReportCallback;
import com.zalmelia.probe.report.HttpPoster;
import com.zalmelia.probe.report.TrackReporter;
import com.zalmelia.probe.util.FileTextReader;
import com.zalmelia.probe.util.NetworkUtil;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.tracker.AdUnitInfo;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.TrackerListener;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProbeManager {

  /**
   * Guarded by its own monitor in register, unregister and invokeAllListeners.
   */
  private ArrayList<TrackerListener> mTrackerListenerList = new ArrayList();
  private static final String TAG = "ProbeManager";

  private static ProbeManager mInstance;
  /**
   * Info of the last reported impression, set by onAdCallShow either directly or through the
   * deferred updater, read by onAdClicked and cleared only by onAdClosed.
   */
  private TrackerInfo mUploadInfo;

  private ProbeManager() {
  }

  public static ProbeManager getInstance() {
    if (mInstance == null) {
      synchronized (ProbeManager.class) {
        if (mInstance == null) {
          mInstance = new ProbeManager();
        }
      }
    }
    return mInstance;
  }

  /**
   * Callback that applies one event to a single listener, so each SDK event needs only one
   * dispatch loop.
   */
  interface Action<T> {
    void invoke(T t);
  }

  /**
   * The lock is held for the whole dispatch, so listeners run under it and a register or
   * unregister from another thread waits until it ends. An exception thrown by one listener stops
   * the remaining ones and propagates to the SDK caller.
   */
  private void invokeAllListeners(final Action<TrackerListener> action) {
    synchronized (mTrackerListenerList) {
      // Iterating a toArray snapshot means a listener that registers or unregisters during
      // dispatch changes the list without breaking this loop.
      for (Object listener : mTrackerListenerList.toArray()) {
        LogUtil.d(TAG, "invokeAllListeners");
        action.invoke((TrackerListener) listener);
      }
    }
  }

  /**
   * The single listener handed to the SDK tracker in track(); apart from onAdCallShow,
   * onAdClicked, onAdClosed and onAdUnitCallShow, each method forwards its event unchanged to
   * every registered listener.
   */
  private TrackerListener mTrackListener = new SimpleTrackerListener() {
    @Override
    public void onAdCallShow(final TrackerInfo trackerInfo) {
      // For supported network/ad-type pairs, the impression is not reported yet. The task is
      // parked on AdTrackHelper, which runs it on the next resume of a non-ad activity or hands it
      // to ActivityFilter.handleAdActivity when an ad activity resumes.
      if (AdTrackHelper.getInstance().isTrackerSupported(trackerInfo)) {
        // The updater repeats the immediate path below: record the info, report an imp and notify
        // listeners, using whatever info AdTrackHelper passes, which is the stored trackerInfo
        // when a non-ad activity resumes.
        AdTrackHelper.getInstance().trackTask = new TrackerInfoTask(trackerInfo, new TrackerInfoUpdater() {
          @Override
          public void updateTrackInfo(TrackerInfo info) {
            mUploadInfo = info;
            TrackReporter.report(TorneRelAds.getDefault().getContext(), info, "imp");
            invokeAllListeners(new Action<TrackerListener>() {
              @Override
              public void invoke(TrackerListener listener) {
                listener.onAdCallShow(info);
              }
            });
          }
        });
        // Returning here means the event is neither reported nor forwarded now; if a later show
        // replaces the task, or an ad activity is destroyed first, AdTrackHelper never runs this
        // updater.
        return;
      }
      // Unsupported pairs: mUploadInfo is set before reporting so that a later click reuses this
      // info.
      mUploadInfo = trackerInfo;
      TrackReporter.report(TorneRelAds.getDefault().getContext(), trackerInfo, "imp");
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdCallShow(trackerInfo);
        }
      });

    }

    @Override
    public void onAdClicked(final TrackerInfo trackerInfo) {
      // Reported once, outside the per-listener action, as the impression is.
      TrackReporter.report(TorneRelAds.getDefault().getContext(),
          mUploadInfo != null ? mUploadInfo : trackerInfo, "click");
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          // Clicks prefer the info from the last impression over the click's own info. This keeps
          // impression and click reports consistent. mUploadInfo is cleared when an ad closes, so a
          // click on another ad after it uses its own info.
          if (mUploadInfo != null) {
            listener.onAdClicked(mUploadInfo);
            return;
          }
          listener.onAdClicked(trackerInfo);
        }
      });
    }

    @Override
    public void onAdClosed(final TrackerInfo trackerInfo) {
      // Only the tracker close clears it; onAdUnitClosed leaves mUploadInfo in place.
      mUploadInfo = null;
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdClosed(trackerInfo);
        }
      });
    }

    @Override
    public void onAdFailedToLoad(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdFailedToLoad(trackerInfo);
        }
      });
    }

    @Override
    public void onAdLoaded(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdLoaded(trackerInfo);
        }
      });
    }

    @Override
    public void onAdRequest(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdRequest(trackerInfo);
        }
      });
    }

    @Override
    public void onAdShown(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdShown(trackerInfo);
        }
      });
    }

    @Override
    public void onAdUnitCallShow(final AdUnitInfo adUnitInfo) {
      LogUtil.d("RewardedVideoAdDataHelper", "onAdUnitCallShow ");
      // Same deferral as onAdCallShow, gated on ad type alone; unlike the tracker path, nothing is
      // sent through TrackReporter and mUploadInfo is untouched, so only listeners are notified.
      if (AdTrackHelper.getInstance().isAdUnitSupported(adUnitInfo)) {
        AdTrackHelper.getInstance().adUnitTask = new AdUnitTrack(adUnitInfo, new AdUnitInfoUpdater() {
          @Override
          public void updateAdUnitInfo(final AdUnitInfo info) {
            // getAdContentInfo() must be non-null here, or this log line throws before any
            // listener is notified.
            LogUtil.d("RewardedVideoAdDataHelper", "onAdUnitCallShow update trace info " + info.getAdContentInfo().toString());
            invokeAllListeners(new Action<TrackerListener>() {
              @Override
              public void invoke(TrackerListener listener) {
                listener.onAdUnitCallShow(info);
              }
            });
          }
        });
        return;
      }
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitCallShow(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitClicked(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitClicked(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitClosed(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitClosed(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitFailedToLoad(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitFailedToLoad(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitLoaded(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitLoaded(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitRequest(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitRequest(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitRewardFailed(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitRewardFailed(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitRewarded(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitRewarded(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitShown(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitShown(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitVideoCompleted(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitVideoCompleted(adUnitInfo);
        }
      });
    }

    @Override
    public void onAdUnitVideoStarted(final AdUnitInfo adUnitInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onAdUnitVideoStarted(adUnitInfo);
        }
      });
    }

    @Override
    public void onRewardFailed(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onRewardFailed(trackerInfo);
        }
      });
    }

    @Override
    public void onRewarded(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onRewarded(trackerInfo);
        }
      });
    }

    @Override
    public void onVideoCompleted(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onVideoCompleted(trackerInfo);
        }
      });
    }

    @Override
    public void onVideoStarted(final TrackerInfo trackerInfo) {
      invokeAllListeners(new Action<TrackerListener>() {
        @Override
        public void invoke(TrackerListener listener) {
          listener.onVideoStarted(trackerInfo);
        }
      });
    }
  };


  /** Setting holding the report endpoint's URL. */
  public static final String REPORT_URL_PROPERTY = "probe.report_url";

  /**
   * The system property is read on every call, so a value set with System.setProperty takes effect
   * for the next post; without it the built-in endpoint is used.
   */
  public static String getReportUrl() {
    return System.getProperty(REPORT_URL_PROPERTY, "https://config.tracker.example/ggza");
  }

  /**
   * Connects mTrackListener to the SDK tracker, after which SDK events flow through the handlers
   * above.
   */
  private void track() {
    TorneRelAdsTracker.getInstance().registerListener(mTrackListener);
  }

  /**
   * Defaults to true. It is read in init and by TrackReporter for each report, so changing it
   * afterwards does not affect a submission that has already run.
   */
  private boolean mReportStatus = true;

  public boolean getReportStatus() {
    return mReportStatus;
  }

  public void setReportStatus(boolean status) {
    this.mReportStatus = status;
  }

  /**
   * Duplicates are allowed: a listener registered twice receives each event twice.
   */
  public void registerTrackListener(TrackerListener trackListener) {
    synchronized (mTrackerListenerList) {
      mTrackerListenerList.add(trackListener);
    }
  }

  /**
   * remove(Object) drops only the first occurrence, so a listener registered twice needs two calls
   * to stop receiving events.
   */
  public void unRegisterTrackListener(TrackerListener trackListener) {
    synchronized (mTrackerListenerList) {
      if (mTrackerListenerList.contains(trackListener)) {
        mTrackerListenerList.remove(trackListener);
      }
    }
  }

  /**
   * Sets up tracking first and then tries to upload cached reports; only the upload half returns
   * early when reporting is off or the network is down.
   */
  public void init(Context context) {

    AdTrackHelper helper = AdTrackHelper.getInstance();
    // The cast requires the application context to be an Application; otherwise a
    // ClassCastException is thrown here, outside the try below, before anything is registered.
    helper.application = (Application) context.getApplicationContext();
    helper.application.registerActivityLifecycleCallbacks(helper.lifecycleCallbacks);
    // isInitialized reads this flag, which is set only after the lifecycle callbacks are
    // registered.
    helper.initialized = true;
    track();

    Context c = context.getApplicationContext();
    // Returning here leaves the lifecycle callbacks and the SDK listener registered above in
    // effect.
    if(!ProbeManager.getInstance().getReportStatus()){
      return;
    }
    try {
      NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(c);
      // A null NetworkInfo is treated the same as a disconnected network.
      if (networkInfo == null || !networkInfo.isConnected()) {
        LogUtil.d("Submitter", "Network Is Not Connected");
        return;
      }
      // Collect the tracks cached on disk and submit each of them
      InsightCache cache = InsightCache.getInstance(c);
      // If cacheDir cannot be listed, listFiles returns null and the loop throws
      // NullPointerException, which the catch below absorbs, so nothing is posted.
      File[] files = cache.cacheDir.listFiles(new CacheFileFilter(cache));
      List<InsightCache.CacheEntry> entries = new ArrayList<>();
      for (File file : files) {
        String content = FileTextReader.readFile(file);
        // TextUtils.isEmpty is true for both null and empty strings, so such files are never
        // posted.
        if (!TextUtils.isEmpty(content)) {
          InsightCache.CacheEntry entry = new InsightCache.CacheEntry();
          entry.fileName = file.getName();
          entry.content = content;
          entries.add(entry);
        }
      }
      // Only logs; the posting loop then runs zero times.
      if (entries.isEmpty()) {
        LogUtil.d("Submitter", "No Cached Track");
      }
      // One POST per cached file. CachedReportCallback receives the entry, so the outcome of each upload is
      // handled per file.
      for (InsightCache.CacheEntry entry : entries) {
        LogUtil.d("Submitter", "the filename is " + entry.fileName);
        // getReportUrl is read per entry, so files go to different URLs only if the property
        // changes between posts.
        HttpPoster.post(getReportUrl(), entry.content,
                new CachedReportCallback(c, entry));
      }
    } catch (Exception | Error t) {
      t.printStackTrace();
    }


  }
}
