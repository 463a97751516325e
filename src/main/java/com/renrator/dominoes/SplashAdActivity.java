/*
 * Shows a splash ad for the unit id passed in the "adIndex" extra, then opens GameActivity. A
 * 3-second fallback timer opens the game if nothing happens first. A load failure cancels that
 * timer and opens the game at once. A successful load also cancels it, so the game then waits for
 * the ad to close. When the ad is shown, a script callback reports it with the formatted ad info.
 */
package com.renrator.dominoes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.safedk.android.utils.Logger;
import com.sdk.TorneRelAdsManager;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public class SplashAdActivity extends FragmentActivity {

    private SplashAd _splashAd;
    private FrameLayout _splashContainer;
    private Handler _exitHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        _splashContainer = findViewById(R.id.splash_ad_container);
        Intent intent = getIntent();
        String adIndex = intent.getStringExtra("adIndex");
        initSplash(adIndex);

        _exitHandler = new Handler();
        // The 3000 ms fallback is posted only after initSplash, so the ad load has already been
        // requested by then.
        _exitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toGameActivity();
            }
        }, 3000);
    }

    private void initSplash(String adIndex) {
        _splashAd = new SplashAd(this);
        _splashAd.setAdUnitId(adIndex);
        _splashAd.setContainer(_splashContainer);
        _splashAd.setADListener(new SplashAdListener() {
            @Override
            public void onAdFailedToLoad(AdError error) {
                Log.d("onAdFailedToLoad", error.toString());
                // removeCallbacksAndMessages(null) drops every pending post on this handler, which
                // here is only the fallback.
                _exitHandler.removeCallbacksAndMessages(null);
                toGameActivity();
            }

            @Override
            public void onAdLoaded(ILineItem lineItem) {
                // After a load no timeout remains; only onAdClosed moves on to the game.
                _exitHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdShown(ILineItem lineItem) {
                StringBuilder callString;
                // With no line item the callback gets only the event name; otherwise it gets the
                // event and the formatted info, as in splashAdCb('onAdShown','<info>');.
                if (lineItem == null) {
                    callString = new StringBuilder("TorneRelAdManager.splashAdCb('onAdShown')");
                } else {
                    String adInfo = TorneRelAdsManager.formatAdInfo(_splashAd.getAdUnitId(), lineItem);
                    callString = new StringBuilder("TorneRelAdManager.splashAdCb('onAdShown',");
                    // adInfo is inserted inside single quotes without escaping.
                    callString.append("'" + adInfo + "');");
                }
                TorneRelAdsManager.callNativeFunc(callString.toString());
            }

            @Override
            public void onAdClicked(ILineItem lineItem) {
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                toGameActivity();
            }

            @Override
            public void onAdSkipped(ILineItem lineItem) {
            }
        });
        _splashAd.loadAd();
    }

    private void toGameActivity() {
        // The fallback, the ad's failure or its close, whichever comes first, opens the game once;
        // none does after the user has left the splash.
        if (isFinishing()) {
            return;
        }
        // finish comes first, so isFinishing is true from here on and any later trigger returns at
        // the check above; the splash also leaves the back stack.
        finish();
        Intent intent = new Intent(SplashAdActivity.this, GameActivity.class);
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renrator/dominoes/SplashAdActivity;->startActivity(Landroid/content/Intent;)V");
        startActivity(intent);
    }
}
