/*
 * Hosts the Cocos2d-x game surface and ties the SDK managers and the game script to the Android
 * lifecycle. onCreate stores the instance in the static m_pkActivity. The static auth path and its
 * handler later use that field for the package manager, toasts and posting script calls to the GL
 * thread. A non-root instance returns before any SDK setup. Monitor and applog init waits until
 * the READ_PHONE_STATE request with code 1024 comes back, whatever the answer. Each resume reports
 * an app-start event at most once per 150 seconds, and the first launch reports an install event
 * once.
 */
package com.renrator.dominoes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.AuthTask;
import com.douzi.common.PlatformMgr;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;
import com.sdk.ApplogManager;
import com.sdk.AppsflyerManager;
import com.sdk.EmbedManager;
import com.sdk.EnergizeManager;
import com.sdk.KsMonitorManager;
import com.sdk.OSignalManager;
import com.sdk.TorneRelAdsManager;
import com.sdk.alipay.AuthResult;

import java.util.Date;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity {

    /**
     * Wall-clock milliseconds of the last reported start, 0 until the first report; being static
     * it outlives any single activity instance within the process.
     */
    private static long _lastStartReportTime;//上次上报启动的时间

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for a surface with 5/6/5-bit red, green and blue, no alpha, a 16-bit depth buffer
        // and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplogManager.onResume(this);
        w_app_start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplogManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PlatformMgr.onAndroidKeyDown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Set in every onCreate, including instances that then return early, so it holds the most
     * recently created activity; the static auth code reads it from other threads and expects it
     * to be non-null.
     */
    public static Cocos2dxActivity m_pkActivity;


    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d("Cocos2D|SafeDK: Execution> Lcom/renrator/dominoes/GameActivity;->onNewIntent(Landroid/content/Intent;)V");
        super.onNewIntent(intent);
    }

    private static int _requestCode = 1024;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so the SDKs are initialised whether the permission was granted
        // or denied.
        if (requestCode == _requestCode) {
            afterRequestPermission();
        }
    }

    private void requestPermission() {
        // Before API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            afterRequestPermission();
            return;
        }
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            afterRequestPermission();
        } else {
            // The answer arrives later in onRequestPermissionsResult, which completes the init.
            ActivityCompat.requestPermissions(this, new String[]{permission}, _requestCode);
        }
    }

    private void afterRequestPermission() {
        KsMonitorManager.init(this);
        ApplogManager.init(this);
    }

    /**
     * 检测是否是第一次启动程序
     */
    private void firstRun() {
        SharedPreferences share = getSharedPreferences("FirstRun", MODE_PRIVATE);
        // The flag defaults to true, so a missing preference counts as a first run.
        Boolean bFirstRun = share.getBoolean("First", true);
        if (bFirstRun) {
            // commit writes the false flag synchronously before the event is sent, so later
            // launches skip the report until app data is cleared.
            share.edit().putBoolean("First", false).commit();
            Log.w("第一次", "第一次");
            //首次启动上报安装事件
            EmbedManager.reportCustomEvent("dmn_install", "{}");
        }
    }

    private void w_app_start() {
        // The window is 100000 + 50000 = 150000 ms. With a report at t, a resume at t + 60 s gives
        // 60000 <= 150000 and is skipped, while a resume at t + 200 s is reported and becomes the
        // new reference. Skipped resumes do not move the reference, so the window counts from the
        // last report.
        long currentTime = new Date().getTime();
        //如果150秒内返回游戏则不上报
        if (_lastStartReportTime != 0 && currentTime - _lastStartReportTime <= 100000 + 50000) {
            return;
        }
        _lastStartReportTime = currentTime;
        EmbedManager.reportCustomEvent("w_app_start", "{}");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("Cocos2D|SafeDK: Execution> Lcom/renrator/dominoes/GameActivity;->onCreate(Landroid/os/Bundle;)V");
        super.onCreate(savedInstanceState);
        m_pkActivity = this;

        // A further instance launched into an existing task keeps the m_pkActivity assignment
        // above but skips permission, SDK setup and first-run tracking.
        if (!isTaskRoot()) {
            return;
        }

        // This init can wait for the user's answer, so it may finish after the managers below have
        // received the activity.
        requestPermission();
        AppsflyerManager.setActivity(this);
        PlatformMgr.setActivity(this);
        // mFrameLayout is the layout inherited from Cocos2dxActivity that holds the game view; the
        // ad manager gets it as its container.
        TorneRelAdsManager.setActivity(this, mFrameLayout);
        EmbedManager.setActivity(this);
        OSignalManager.setActivity(this);
        EnergizeManager.setActivity(this);
        firstRun();
    }

    //alipay+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class. The
     * auth thread posts its result here, so the toasts and the GL post come from that looper
     * rather than from the worker.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mAuthHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged SDK_AUTH_FLAG, value 2, carry an auth result map; others are
            // ignored.
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    Log.e("gjf", "test_________" + resultStatus);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        final String authCode = authResult.getAuthCode();
                        final String alipayOpenId = authResult.getAlipayOpenId();
                        // Script evaluation must run on the GL thread, so the code is posted there
                        // and passed to the game's aliSetAuthCode inside double quotes.
                        m_pkActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //send authCode to cocos2dx
                                Cocos2dxJavascriptJavaBridge.evalString("window[\"OfficalManager\"].aliSetAuthCode(\"" + authCode + "\");");
                            }
                        });
                        Toast.makeText(m_pkActivity, "授权成功",
                                        Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(m_pkActivity, "授权失败",
                                        Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //支付宝授权
    public static void getAliAuthCode(String _aliInfoText) {
        Log.e("getAliAuthCode____", _aliInfoText);
        // If parsing fails or a key is missing, getString throws and the string keeps only the
        // pairs built before that key; without "scope", for example, it ends after product_id.
        String info = "";
        try {
            JSONObject obj = new JSONObject(_aliInfoText);
            info = "apiname=" + obj.getString("apiname");
            info += "&app_id=" + obj.getString("app_id");
            info += "&app_name=" + obj.getString("app_name");
            info += "&auth_type=" + obj.getString("auth_type");
            info += "&biz_type=" + obj.getString("biz_type");
            info += "&method=" + obj.getString("method");
            info += "&pid=" + obj.getString("pid");
            info += "&product_id=" + obj.getString("product_id");
            info += "&scope=" + obj.getString("scope");
            info += "&sign_type=" + obj.getString("sign_type");
            info += "&target_id=" + obj.getString("target_id");
            info += "&app_name=" + obj.getString("app_name");
            info += "&sign=" + obj.getString("sign");
        } catch (Exception e) {

        }

        // Resolving a VIEW intent for the alipays scheme only checks that an app handling it is
        // installed; the intent is never started.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(GameActivity.m_pkActivity.getPackageManager());
        final String orderInfo = info;
        if (componentName != null) {
            Log.e("orederInfo_____", info);
            // authV2 blocks until the user finishes, so it runs on a new thread and hands the
            // result map to mAuthHandler as message 2.
            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(GameActivity.m_pkActivity);
                    // 调用授权接口，获取授权结果

                    Map<String, String> result = authTask.authV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = result;
                    mAuthHandler.sendMessage(msg);
                }
            };
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        } else {
            // When no app handles the scheme, the game receives "0" right away and no auth task
            // starts.
            GameActivity.m_pkActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window[\"OfficalManager\"].aliSetAuthCode(\"0\");");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w("onKeyDown", "" + keyCode);
        // Returning true consumes the back key and skips default handling, leaving the response to
        // the platform manager.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlatformMgr.onAndroidKeyDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the touch detection utility first; the return value comes from
        // normal dispatch alone.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

}
