package com.ixmefen.hongbaotixingtools.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixmefen.hongbaotixingtools.R;

import ad.AdSdk;
import app.concurrent.AdCountDownTimer;
import app.constants.AppConstants;
import app.helpers.DisplayUtil;

/**
 * Splash ad of the CSJ ad network; without an ad, or when the ad's time is up, the app goes on.
 */
public class CSJSplashActivity extends AppCompatActivity implements TTAdNative.SplashAdListener {

    public static final int AD_TIMEOUT = 3000;
    public AdCountDownTimer timer;

    protected String codeId() {
        return "YOUR_SPLASH_CODE_ID";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId())
                .setExpressViewAcceptedSize(DisplayUtil.getScreenWidthDp(), DisplayUtil.getScreenHeightDp())
                .build();
        AdSdk.getInstance().createAdNative(this).loadSplashAd(adSlot, this, AD_TIMEOUT);
    }

    @Override
    public void onError(int code, String message) {
        goOn();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ViewGroup container = findViewById(R.id.splash_container);
        container.removeAllViews();
        container.addView(ad.getSplashView());
        timer = new AdCountDownTimer(AD_TIMEOUT, 1000, this::goOn);
        timer.start();
    }

    /**
     * Opens the home screen when started from the launch screen, then closes.
     */
    public void goOn() {
        if (isFinishing()) {
            return;
        }
        if (getIntent().getBooleanExtra(AppConstants.getIntentFlagKey(), false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancelTimer();
        }
    }
}
