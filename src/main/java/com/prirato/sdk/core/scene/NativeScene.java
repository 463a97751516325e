package com.prirato.sdk.core.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.sdk.RichOXH5;
import com.prirato.sdk.RichOXH5Error;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An H5 scene of the server, by name: load() fetches its page address, showScene() shows the page in
 * SceneActivity. The listener set last hears of it, on the main thread.
 */
public class NativeScene {
    /** The scene SceneActivity shows. */
    static NativeScene showing;

    private final Context context;
    private final String sceneName;
    /**
     * Every listener call is posted here, so the listener always hears on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before load() or showScene(); each outcome calls it without a null check.
     */
    private volatile SceneListener listener;
    /**
     * Written only on the main thread, right before onLoaded; null until the first successful
     * load.
     */
    private volatile String url;

    public NativeScene(Context context, String sceneName) {
        this.context = context.getApplicationContext();
        this.sceneName = sceneName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneListener(SceneListener listener) {
        this.listener = listener;
    }

    SceneListener getSceneListener() {
        return listener;
    }

    /** True once the scene's page is known. */
    public boolean isReady() {
        // A later failed load leaves an earlier url in place, so this stays true.
        return url != null;
    }

    public void load() {
        // Checked on the caller's thread, but the failure is still posted, so onLoadFailed never
        // runs inside load().
        if (!RichOXH5.isInitialized()) {
            loadFailed(new RichOXH5Error(RichOXH5Error.NOT_INITIALIZED, "RichOXH5 is not initialized"));
            return;
        }
        CommonHelper.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
                params.put("scene_name", sceneName);
                JsonRequestHelper.post(CommonHelper.getHost() + "scene", HttpUtils.generatePriraToPostHeader(),
                        new JSONObject(params).toString(), new JsonRequestHelper.OnRequestListener() {
                            @Override
                            public void onFail(int responseCode) {
                                // responseCode is the HTTP status, or -1 when no reply came.
                                loadFailed(new RichOXH5Error(responseCode, "HTTP " + responseCode));
                            }

                            @Override
                            public void onSuccess(String response) {
                                final String page;
                                try {
                                    JSONObject resp = new JSONObject(response);
                                    int code = resp.optInt("code");
                                    if (code != 0) {
                                        loadFailed(new RichOXH5Error(code, resp.optString("msg")));
                                        return;
                                    }
                                    // getString throws when data or mUrl is missing, which is
                                    // reported as BAD_RESPONSE.
                                    page = resp.getJSONObject("data").getString("mUrl");
                                } catch (JSONException e) {
                                    loadFailed(new RichOXH5Error(RichOXH5Error.BAD_RESPONSE, "bad response"));
                                    return;
                                }
                                // url is set on the main thread together with onLoaded, so
                                // isReady() is already true when the listener hears.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        url = page;
                                        listener.onLoaded();
                                    }
                                });
                            }
                        });
            }
        });
    }

    /** Opens the loaded scene's page in an activity of its own. */
    public void showScene() {
        // SceneActivity takes its listener from showing in onCreate, so this is set before the
        // activity starts; showing another scene replaces it.
        showing = this;
        Intent intent = new Intent(context, SceneActivity.class)
                .putExtra(SceneActivity.EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void loadFailed(final RichOXH5Error error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFailed(error);
            }
        });
    }
}
