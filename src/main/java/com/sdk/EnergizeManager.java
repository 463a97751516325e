/*
 * Exposes static entry points that the Cocos2d-x JS game calls to drive a PriraTo visitor account,
 * a normal strategy (missions, assets, progress, withdrawals) and RichOXH5 native scenes. Each
 * result goes back by building a call to a cc.douzi.DmnPriratoMgr function and evaluating it on
 * the GL thread, with JSON payloads turned into JS string literals by quoteJs. Calls chain: a
 * successful registerVisitor sends user info and then runs getStrategyConfig, whose success in
 * turn runs queryAssetInfo and queryAllProgress. Closing a native scene also reruns
 * queryAssetInfo. Every strategy call shares STRATEGY_ID, and the scene methods share NatScene and
 * _activity.
 */
package com.sdk;

import android.util.Log;

import com.douzi.common.PlatformMgr;
import com.prirato.base.CommonBuilder;
import com.prirato.base.CommonCallback;
import com.prirato.base.InitCallback;
import com.prirato.base.ROXUser;
import com.prirato.base.PriraTo;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.sdk.RichOXH5;
import com.prirato.sdk.RichOXH5Error;
import com.prirato.sdk.core.scene.NativeScene;
import com.prirato.sdk.core.scene.SceneListener;
import com.prirato.strategy.base.bean.StrategyAsset;
import com.prirato.strategy.base.bean.StrategyExchangeTask;
import com.prirato.strategy.base.bean.StrategyMissionTask;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;
import com.prirato.strategy.normal.ROXNormalStrategy;
import com.prirato.strategy.normal.bean.GlobalWithdrawInfo;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.strategy.normal.bean.NormalMissionsProgress;
import com.prirato.strategy.normal.bean.NormalStrategyConfig;
import com.prirato.strategy.normal.bean.NormalStrategyWithdrawTask;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the Cocos2d-x JS layer and the PriraTo SDK. Every result goes back to JS as
 * a script run on the GL thread, so setActivity must run before any other method here.
 */
public class EnergizeManager{

  /**
   * Supplies the application context and the GL thread; callNativeFunc and onShowNativeScene throw
   * NullPointerException while it is null.
   */
  private static Cocos2dxActivity _activity;
  /**
   * Passed to ROXNormalStrategy.getInstance by every strategy call; it starts at 311 from the
   * static block, so calls made before InitStrategyId use 311.
   */
  private static int STRATEGY_ID;
  /**
   * Single cached native scene shared by all onShowNativeScene calls and read again inside its
   * listener callbacks.
   */
  private static NativeScene NatScene = null;
  
  static {
    STRATEGY_ID= 311;
  }

  /**
   * Stores the activity that callNativeFunc depends on, then starts PriraTo and RichOXH5 with the
   * application context. The init result is only logged, so later calls can run before init has
   * finished.
   */
  public static void setActivity(Cocos2dxActivity activity){
    _activity = activity;

    String deviceId = PlatformMgr.getDeviceId();
    CommonBuilder commonBuilder = new CommonBuilder.Builder()
              .setAppId("YOUR_PRIRATO_APP_ID")
              .setDeviceId(deviceId)
              .setChannel("10021090301")
              .build();
    PriraTo.init(_activity.getApplicationContext(), commonBuilder, new InitCallback() {
        @Override
        public void onSuccess() {
            Log.e("EnergizeManager", "Init success");
        }

        @Override
        public void onFailed(int code, String msg) {
          Log.d("EnergizeManager", "Init result code is : " + code + " msg is : " + msg);
        }
    });

    RichOXH5.init(_activity.getApplicationContext());
  }

  public static void InitStrategyId(String strategyId){
    // Integer.parseInt throws NumberFormatException for text that is not a whole decimal number,
    // such as "311a", and the previous id is kept; a valid value such as "412" affects only
    // strategy calls made after this one.
    STRATEGY_ID = Integer.parseInt(strategyId);
    Log.w("EnergizeManager InitStrategyId", "" + STRATEGY_ID);
  }

  public static void registerVisitor(){
    // On failure only a log line is written, so the user callback, strategy config, asset and
    // progress requests are not started from here.
    ROXUser.registerVisitor(null, new CommonCallback<ROXUserInfo>() {
      @Override
      public void onSuccess(ROXUserInfo rOXUserInfo) {
        Log.d("EnergizeManager", "registerVisitor: " + rOXUserInfo.toString());
        JSONObject user = new JSONObject();
        try {
          user.put("mId", rOXUserInfo.getId());
          user.put("mDeviceId",rOXUserInfo.getDeviceId());
          user.put("mName",rOXUserInfo.getName());
          user.put("mInviterId",rOXUserInfo.getInviterId());
          user.put("mInvitationCode",rOXUserInfo.getInvitationCode());
          user.put("mCountryCode",rOXUserInfo.getCountryCode());

          // JS receives the JSON as a single-quoted string argument, not as an object literal.
          String jsStr = quoteJs(user.toString());
          callNativeFunc("cc.douzi.DmnPriratoMgr.RichUserInfoCallBack(" + jsStr +");");

          // Inside the try, so if any put throws, neither the user callback nor the config request
          // runs.
          getStrategyConfig();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager", " registerVisitor the code is: " + code + " msg : " + msg);
      }
    });
  }

  /**
   * One NativeScene is kept and reused while SceneName stays the same; another name replaces it.
   */
  public static void onShowNativeScene(String SceneName){
    Log.d("EnergizeManager",  " onShowNativeScene " + SceneName );
    // A scene is created on first use or when the name differs; with the same name the existing
    // object is kept, together with whatever it has already loaded.
    if(NatScene == null || !NatScene.getSceneName().equals(SceneName)){
      NatScene = new NativeScene(_activity.getApplicationContext(), SceneName);
    }
    
    // A new listener is attached on every call, even for a reused scene, before load or show is
    // triggered, so the callbacks below are in place when the scene reports back.
    NatScene.setSceneListener(new SceneListener() {
        @Override
        public void onLoaded() {
          Log.d("EnergizeManager", "on loaded"  );
          // When the scene had to be loaded first, showing it waits until this point.
          NatScene.showScene();
        }
 
        @Override
        public void onClick() {
        }
 
        @Override
        public void onShown() {
        }
 
        @Override
        public void onRenderFailed(RichOXH5Error error) {

        }
 
        @Override
        public void onRenderSuccess() {

        }
 
        @Override
        public void onLoadFailed(RichOXH5Error error) {
          Log.d("EnergizeManager", "on onLoadFailed " +  error.getMessage() ); 
          
          // Load failures reach JS as a JSON string holding the SDK error code and message.
          JSONObject errorInfo = new JSONObject();
          try{
            errorInfo.put("code", error.getCode());
            errorInfo.put("message", error.getMessage());

            String jsStr = quoteJs(errorInfo.toString());
            callNativeFunc("cc.douzi.DmnPriratoMgr.onShowNativeSceneFail(" + jsStr +");");
          } catch (JSONException e){
            e.printStackTrace();
          }
        }
 
        @Override
        public void onClose() {
          // JS is told about the close first; queryAssetInfo then sends UserCurrencyInfoCallBack
          // and queryAssetInfoCallBack with the balances as they stand after the scene.
          callNativeFunc("cc.douzi.DmnPriratoMgr.onNativeRenderClose();");
          queryAssetInfo();
        }
      });
 
      // Not ready: load it and let onLoaded show it. Ready: show it at once without reloading.
      if(!NatScene.isReady())
          NatScene.load();
      else{            
           NatScene.showScene();
      }
  }

  public static void getStrategyConfig(){
    // Only the mission task list reaches JS; the asset, exchange-task and withdraw-task lists are
    // only logged. Success then starts the asset and progress queries, so up to three more JS
    // callbacks follow PriratoStrategyConfigCallBack.
    ROXNormalStrategy.getInstance(STRATEGY_ID).getStrategyConfig( new CommonCallback<NormalStrategyConfig>() {
      @Override
      public void onSuccess(NormalStrategyConfig commonInfo) {
        Log.d("EnergizeManager getStrategyConfig", "the common info is " + commonInfo.toString());

        JSONArray missionTaskList = new JSONArray();
        for(StrategyMissionTask task : commonInfo.getMissionTaskInfo().getMissionTaskList()){
          JSONObject missionTask = new JSONObject();
          // Each task has its own try, so a JSONException drops only that task from the array and
          // the loop goes on.
          try{
            missionTask.put("mId", task.mId);
            missionTask.put("mName",task.mName);
            missionTask.put("mAssetName",task.mAssetName);
            missionTask.put("mFrequency",task.mFrequency);
            missionTask.put("mFrequencyType",task.mFrequencyType);
            missionTask.put("mPrizeAmount",task.mPrizeAmount);
            missionTask.put("mPrizeType",task.mPrizeType);
            missionTaskList.put(missionTask);
          } catch (JSONException e){
            e.printStackTrace();
          }
          Log.d("EnergizeManager getStrategyConfig missionTaskList", task.toString());
        }

        String jsStr = quoteJs(missionTaskList.toString());
        callNativeFunc("cc.douzi.DmnPriratoMgr.PriratoStrategyConfigCallBack(" + jsStr +");");

        for(StrategyAsset asset : commonInfo.getMissionTaskInfo().getStrategyAssetList()){
          Log.d("EnergizeManager getStrategyConfig strategyAssetList", asset.toString());
        }

        for(StrategyExchangeTask exchangeTask : commonInfo.getMissionTaskInfo().getStrategyExchangeTaskList()){
          Log.d("EnergizeManager getStrategyConfig strategyExchangeTaskList", exchangeTask.toString());
        }

        for(NormalStrategyWithdrawTask task : commonInfo.getWithdrawTaskList()){
          Log.d("EnergizeManager getStrategyConfig withdrawTaskList", task.toString());
        }

        // Both requests are started without waiting for each other, so their callbacks may reach
        // JS in either order.
        queryAssetInfo();
        queryAllProgress();
        
      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager getStrategyConfig", "the code is " + code + " the msg is : " + msg);
      }
    });
  }

  public static void queryAssetInfo(){
    ROXNormalStrategy.getInstance(STRATEGY_ID).queryAssetInfo( new CommonCallback<NormalAssetsInfo>() {
      @Override
      public void onSuccess(NormalAssetsInfo normalAssetsInfo) {
        // A null result sends nothing, so neither the currency callback nor the withdraw callback
        // fires.
        if(normalAssetsInfo == null){
          return;
        }
        JSONArray NormalAssetStockList = new JSONArray();
        JSONArray withdrawRecordList = new JSONArray();
        // One try covers both lists. A JSONException in the asset loop skips both JS calls, while
        // one in the record loop happens after the currency callback has already been sent.
        try{
          List<NormalAssetStock> assetStockList = normalAssetsInfo.getAssetStockList();
          for(NormalAssetStock stock : assetStockList){
            JSONObject assetStock = new JSONObject();
            assetStock.put("mAssetName", stock.getAssetName());
            assetStock.put("mAssetAmount",stock.getAssetAmount());
            Log.d("EnergizeManager NormalAssetStock" , assetStockList.toString());
            NormalAssetStockList.put(assetStock);
          }
  
          String jsStr = quoteJs(NormalAssetStockList.toString());
          callNativeFunc("cc.douzi.DmnPriratoMgr.UserCurrencyInfoCallBack(" + jsStr +");");
  
          List<StrategyWithdrawRecord> withdrawRecords = normalAssetsInfo.getWithdrawRecords();
          for(StrategyWithdrawRecord withdrawRecord : withdrawRecords){
            Log.d("EnergizeManager StrategyWithdrawRecord", withdrawRecords.toString());
            JSONObject record = new JSONObject();
            record.put("mWithdrawTaskId", withdrawRecord.mWithdrawTaskId);
            record.put("mCashAmount",withdrawRecord.mCashAmount);
            record.put("mPayRemark",withdrawRecord.mPayRemark);
            withdrawRecordList.put(record);
          }
  
          jsStr = quoteJs(withdrawRecordList.toString());
          callNativeFunc("cc.douzi.DmnPriratoMgr.queryAssetInfoCallBack(" + jsStr +");");

        } catch (JSONException e){
            e.printStackTrace();
          }
      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager getNormalAssetStock f", "the code is " + code + " the msg is : " + msg);
      }
    });
  }

  public static void doMissionMax(String missionId, String assetAmount ){
    // Double.valueOf throws NumberFormatException for text such as "abc" and NullPointerException
    // for null, before any SDK call; "2.5" becomes 2.5.
    double assetMax = Double.valueOf(assetAmount);

    // Neither this nor doMission calls back to JS; their outcomes appear only in the log.
    ROXNormalStrategy.getInstance(STRATEGY_ID).doMission(missionId, assetMax,new CommonCallback<NormalMissionResult>() {
      @Override
      public void onSuccess(NormalMissionResult missionResult) {
        Log.d("EnergizeManager doMissionMaxsuccess", "the result is  " + missionResult.toString());
      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager doMissionMaxfail", "the code is " + code + " the msg is : " + msg);
      }
    });
  }

  public static void doMission(String missionId){
    ROXNormalStrategy.getInstance(STRATEGY_ID).doMission(missionId,  new CommonCallback<NormalMissionResult>() {
      @Override
      public void onSuccess(NormalMissionResult missionResult) {
        Log.d("EnergizeManager doMissiononSuccess", "the result is  " + missionResult.toString());

      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager doMissionFail", "the code is " + code + " the msg is : " + msg);

      }
    });
  }

  /**
   * Sends {taskId, code} JSON to JS; doCustomRulesMission passes 0 on success and the SDK failure
   * code otherwise.
   */
  public static void doCustomRulesMissionCallBack(String taskId, int errorCode){
    JSONObject missionResult = new JSONObject();
    try{
      missionResult.put("taskId", taskId);
      missionResult.put("code",errorCode);
      String jsStr = quoteJs(missionResult.toString());
      callNativeFunc("cc.douzi.DmnPriratoMgr.doCustomRulesMissionCallBack(" + jsStr +");");
    } catch (JSONException e){
        e.printStackTrace();
      }
  }

  public static void doCustomRulesMission(String taskId){
    ROXNormalStrategy.getInstance(STRATEGY_ID).doCustomRulesMission(taskId,  new CommonCallback<NormalMissionResult>() {
          @Override
          public void onSuccess(NormalMissionResult missionResult) {
            Log.d("EnergizeManager doCustomRulesMission", "the result is  " + missionResult.toString());
            // Both branches report with the same taskId that was requested.
            doCustomRulesMissionCallBack(taskId, 0);
          }
    
          @Override
          public void onFailed(int code, String msg) {
            Log.d("EnergizeManager doCustomRulesMission", "the code is " + code + " the msg is : " + msg);
            doCustomRulesMissionCallBack(taskId, code);
          }
        });
  }

  public static void doCustomRulesMissionII(String taskId, String tag){
    // The overload that also takes a tag; unlike doCustomRulesMission, its outcome is only logged
    // and no JS callback is made.
    ROXNormalStrategy.getInstance(STRATEGY_ID).doCustomRulesMission(taskId, tag, new CommonCallback<NormalMissionResult>() {
      @Override
      public void onSuccess(NormalMissionResult missionResult) {
        Log.d("EnergizeManager doCustomRulesMissionII", "the result is  " + missionResult.toString());

      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager doCustomRulesMissionII", "the code is " + code + " the msg is : " + msg);
      }
    });
  }

  public static void ReportAppEvent(String eventName, String eventValue){
    // An empty value selects the one-argument report, and any other value is sent with the event;
    // a null value throws NullPointerException at equals.
    if(eventValue.equals("")){
      PriraTo.reportAppEvent(eventName);

      Log.d("EnergizeManager ReportAppEvent1 ", "eventName\uff1a " + eventName + "\uff1b eventValue \uff1a" + eventValue );
    }else{
      PriraTo.reportAppEvent(eventName, eventValue);

      Log.d("EnergizeManager ReportAppEvent2 ", "eventName\uff1a " + eventName + "\uff1b eventValue \uff1a" + eventValue );
    }
  }

  public static void queryAllProgress(){
    ROXNormalStrategy.getInstance(STRATEGY_ID).queryAllProgress( new CommonCallback<NormalMissionsProgress>() {
      @Override
      public void onSuccess(NormalMissionsProgress missionsProgress) {
        Log.d("EnergizeManager queryAllProgress", missionsProgress.toString());

        // A null list sends nothing to JS; an empty list still sends the string '[]'.
        if ( missionsProgress.getMissionList() == null){
          return;
        }

        JSONArray MissionProgressList = new JSONArray();

        for(NormalMissionsProgress.MissionProgress missionProgress : missionsProgress.getMissionList()){
          JSONObject progress = new JSONObject();
          Log.d("EnergizeManager queryAllProgress", missionProgress.toString());

          // The try is per entry, so a JSONException drops only that mission's progress from the
          // array.
          try{
            progress.put("mId",missionProgress.getId());
            progress.put("mName",missionProgress.getName());

            progress.put("mFrequency",missionProgress.getFrequency());
            progress.put("mFrequencyType",missionProgress.getFrequencyType());
            progress.put("mTimesDone",missionProgress.getTimesDone());
            progress.put("mTimeStamp",missionProgress.getTimeStamp());

            MissionProgressList.put(progress);
          } catch (JSONException e){
            e.printStackTrace();
          }
        }
        String jsStr = quoteJs(MissionProgressList.toString());
        callNativeFunc("cc.douzi.DmnPriratoMgr.queryAllProgressCallBack(" + jsStr +");");
      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager queryAllProgress", "the code is " + code + " the msg is : " + msg);

      }
    });
  }

  public static void globalWithdraw(String account, String taskId){
    Log.d("EnergizeManager globalWithdraw", "account:" + account + " taskId:" + taskId );
    // The request carries the payee account and a fixed wallet channel and is sent together with
    // taskId.
    GlobalWithdrawInfo.Builder withdrawInfoBuilder = new GlobalWithdrawInfo.Builder();
    withdrawInfoBuilder.setPayeeAccount(account);
    withdrawInfoBuilder.setWalletChannel("PAGBANK");
    ROXNormalStrategy.getInstance(STRATEGY_ID).globalWithdraw(taskId, withdrawInfoBuilder.build(),  new CommonCallback< List<NormalAssetStock>>() {
      @Override
      public void onSuccess(List<NormalAssetStock> stocks) {
        for (NormalAssetStock stock: stocks) {
          Log.d("EnergizeManager globalWithdraw" , "the result is  " + stock.toString());
        }

        // Success is reported as '0' and failure as the SDK code in quotes; for example, code 1004
        // gives globalWithdrawCallback('1004'). quoteJs is not needed because an int's text holds
        // no quote or backslash.
        String jsStr = "'" + "0" + "'";
        callNativeFunc("cc.douzi.DmnPriratoMgr.globalWithdrawCallback(" + jsStr +");");
      }

      @Override
      public void onFailed(int code, String msg) {
        Log.d("EnergizeManager globalWithdraw", "the code is " + code + " the msg is : " + msg);

        String jsStr = "'" + code + "'";
        callNativeFunc("cc.douzi.DmnPriratoMgr.globalWithdrawCallback(" + jsStr +");");
      }
    });
  }

  // Wraps text in a single-quoted JS string literal, escaping backslashes and quotes
  private static String quoteJs(String text){
    // Backslashes must be doubled before quotes are escaped, or the backslash added in front of
    // each quote would be doubled too. For example, it's becomes 'it\'s', and a\b becomes 'a\\b',
    // which JS reads back as a\b.
    return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
  }

  /**
   * 回调js的函数到js
   */
  public static void callNativeFunc(final String script){
      // The script is queued onto the GL thread where the Cocos2d-x JS engine runs, because the
      // SDK callbacks that call this may arrive on other threads.
      _activity.runOnGLThread(new Runnable() {
          @Override
          public void run() {
              Log.i("EnergizeManager call", script);
              Cocos2dxJavascriptJavaBridge.evalString(script);
          }
      });
  }

}
