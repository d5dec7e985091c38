/*
 * Shows a speed-up screen whose clean button starts an app-update check, plus a banner ad for
 * users without an active paid session. A tap calls getUpdateInfoDetail, which sends a request
 * through UpdateModule with a callback. A non-null result is handed to UpdateManager as a task on
 * TaskExecutor, and server errors are only logged. The banner field is the state kept across the
 * lifecycle and is released in onDestroy.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ZSBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;
import com.ixmefen.hongbaotixingtools.api.update.UpdateModule;

import ad.HongBaoBannerADView;
import ad.AdSdk;

import app.concurrent.TaskExecutor;
import app.concurrent.UserSession;

import app.update.UpdateManager;

import app.helpers.DisplayUtil;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

public final class SpeedUpActivity extends AppCompatActivity {
    public HongBaoBannerADView mHongBaoBannerADView;
    /**
     * Log tag, read through getTAG from inside the anonymous callback.
     */
    public final String TAG = "SpeedUpActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_up);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        // Same banner setup as the service help screen: skipped entirely for paid users, which
        // leaves the field null.
        if (!UserSession.getInstance().isPaidActive()) {
            TTAdNative adNative = AdSdk.getInstance().createAdNative(this);
            FrameLayout expressContainer = findViewById(R.id.express_container);
            this.mHongBaoBannerADView = new HongBaoBannerADView(this, adNative, expressContainer);
            HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
            // A 411 dp wide screen gets 411 * 100 / 640 = 64 dp of banner height after integer
            // truncation.
            if (hongBaoBannerADView != null) {
                // banner keeps a 640:100 aspect ratio across the screen width
                hongBaoBannerADView.loadAd("YOUR_AD_SLOT_ID", DisplayUtil.getScreenWidthDp(), (DisplayUtil.getScreenWidthDp() * 100) / 640);
            }
        }
        // Each tap sends its own update request with its own listener.
        findViewById(R.id.clean_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SpeedUpActivity.this.getUpdateInfoDetail();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SpeedUpActivity.this.finish();
            }
        });
    }

    private final void getUpdateInfoDetail() {
        ZSBaseCallBackListener listener = new ZSBaseCallBackListener<UpdateDTO>() {
            @Override
            public void onOKResponse(final UpdateDTO updateInfo) {
                // A null body means no update is started and nothing is shown to the user.
                if (updateInfo != null) {
                    // startUpdate runs as a task on the shared executor rather than inside the
                    // response callback, with this activity passed as its context.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public final void run() {
                            UpdateManager.getInstance().startUpdate(SpeedUpActivity.this, updateInfo);
                        }
                    });
                }
            }

            @Override
            public void onServerErrorResponse(ErrorCode code) {
                // Only a non-null error code is logged; a failure gives the user no message.
                if (code != null) {
                    Log.e(SpeedUpActivity.this.getTAG(), code.getMessage());
                }
            }
        };
        UpdateModule.getInstance().getUpdateInfo(5L, 1000000L, 0L, listener);
    }

    @Override
    public void onDestroy() {
        // The banner exists only when onCreate built it for an unpaid session, hence the null
        // check.
        super.onDestroy();
        HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
        if (hongBaoBannerADView != null) {
            hongBaoBannerADView.destroy();
        }
    }

    public final String getTAG() {
        return this.TAG;
    }

    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    public final void setMHongBaoBannerADView(HongBaoBannerADView hongBaoBannerADView) {
        this.mHongBaoBannerADView = hongBaoBannerADView;
    }
}
