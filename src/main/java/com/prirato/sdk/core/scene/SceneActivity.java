package com.prirato.sdk.core.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirato.sdk.RichOXH5Error;

/** Shows a scene's page in a WebView and tells the scene's listener what happens; Back closes it. */
public class SceneActivity extends Activity {
    static final String EXTRA_URL = "scene_url";

    private SceneListener listener;
    private WebView webView;
    /**
     * onShown is reported once, on the first resume.
     */
    private boolean shown;
    /**
     * Keeps onRenderSuccess to the first finished page, and away after an error.
     */
    private boolean rendered;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once, from the scene shown last; a listener set on the scene after this point is
        // not used.
        listener = NativeScene.showing.getSceneListener();
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also runs after a failed load; the flag stops that, and any later
                // page, from reporting success.
                if (!rendered) {
                    rendered = true;
                    listener.onRenderSuccess();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Not guarded, so each error reports onRenderFailed again.
                rendered = true;
                listener.onRenderFailed(new RichOXH5Error(errorCode, description));
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onClick();
                }
                // false lets the WebView handle the touch as well; onClick is only a notice.
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            listener.onShown();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        // Only a real close reports onClose; a destroy for a configuration change does not.
        if (isFinishing()) {
            listener.onClose();
        }
    }
}
