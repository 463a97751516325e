/*
 * Forwards app activity, retention, commerce and game events to TurboAgent, each posted to the
 * stored activity's UI thread. Every reporting method first checks _activity and quietly drops the
 * event while it is null. The class itself offers no setter for _activity, init stores nothing,
 * and isValid returns false.
 */
package com.sdk;

import com.kwai.monitor.log.TurboAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KsMonitorManager {

  /**
   * Each reporting method checks this field; while it is null, the method returns at once and the
   * event is not reported.
   */
  private static Cocos2dxActivity _activity;

  /**
   * The body is empty: the activity argument is not stored and TurboAgent is not called here.
   */
  public static void init(Cocos2dxActivity activity) {

  }

  /**
   * Returns false unconditionally, whatever _activity holds.
   */
  public static boolean isValid() {
    return false;
  }

  public static void onAppActive() {
    if (_activity == null) {
      return;
    }
    // The TurboAgent call is posted to the UI thread, not made on the caller's thread. Each method
    // below follows the same pattern of checking first and then posting.
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onAppActive();
      }
    });
  }

  public static void onNextDayStay() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onNextDayStay();
      }
    });
  }

  public static void onWeekStay() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onWeekStay();
      }
    });
  }

  public static void onRegister() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onRegister();
      }
    });
  }

  public static void onFormSubmit() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onFormSubmit();
      }
    });
  }

  public static void onAffairFinish() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onAffairFinish();
      }
    });
  }

  public static void onCreditGrant() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onCreditGrant();
      }
    });
  }

  /**
   * The Runnable may capture purchaseAmount because the parameter is never reassigned; the amount
   * reaches TurboAgent unchanged, with no check for sign or range.
   */
  public static void onPay(double purchaseAmount) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onPay(purchaseAmount);
      }
    });
  }

  public static void onGoodsView(double purchaseAmount) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onGoodsView(purchaseAmount);
      }
    });
  }

  public static void onAddShoppingCart(double purchaseAmount) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onAddShoppingCart(purchaseAmount);
      }
    });
  }

  public static void onOrderSubmit(double purchaseAmount) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onOrderSubmit(purchaseAmount);
      }
    });
  }

  public static void onOrderPayed(double purchaseAmount) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onOrderPayed(purchaseAmount);
      }
    });
  }

  /**
   * roleName is forwarded as given; a null name is not checked here.
   */
  public static void onGameCreateRole(String roleName) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onGameCreateRole(roleName);
      }
    });
  }

  /**
   * level is forwarded as given, with no range check.
   */
  public static void onGameUpgradeRole(int level) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onGameUpgradeRole(level);
      }
    });
  }

  public static void onGameWatchRewardVideo() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onGameWatchRewardVideo();
      }
    });
  }

  public static void onGameConsumption(double purchaseAmount) {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onGameConsumption(purchaseAmount);
      }
    });
  }

  public static void onPageResume() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onPageResume();
      }
    });
  }

  public static void onPagePause() {
    if (_activity == null) {
      return;
    }
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        TurboAgent.onPagePause();
      }
    });
  }
}
