/*
 * Screen whose button requests the latest update info for a companion download. A non-null reply
 * is handed to UpdateManager2.checkUpdate on the shared TaskExecutor, which receives this activity
 * as context. Errors are only logged. Users who are not paid-active see a banner ad sized to the
 * screen width, and onDestroy destroys it when present.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ZSBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;
import com.ixmefen.hongbaotixingtools.api.update.UpdateModule;

import app.concurrent.TaskExecutor;
import app.concurrent.UserSession;

import app.update.UpdateManager2;

import app.helpers.DisplayUtil;

import ad.HongBaoBannerADView;

import ad.AdSdk;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

/**
 * @Description: 企微和钉钉下载
 */
public final class WeWorkDIngTalkActivity extends AppCompatActivity {
    /**
     * Stays null for paid-active users because the banner is only created otherwise; onDestroy
     * checks for this.
     */
    @Nullable
    public HongBaoBannerADView mHongBaoBannerADView;


    @NonNull
    public final String TAG = "WeWorkDIngTalkActivity";








    /**
     * 获取企微、钉钉最新更新信息
     */
    private final void getWeworkDingtalkUpdateInfoDetail() {
        // The callback and the task it posts both capture this activity, so the activity stays
        // referenced until the request and the update check complete.
        ZSBaseCallBackListener<UpdateDTO> callBackListener = new ZSBaseCallBackListener<UpdateDTO>() {
            @Override
            public void onOKResponse(@Nullable UpdateDTO updateDTO) {
                 // A null reply runs no check and shows nothing.
                 if(updateDTO != null){
                     // The check is handed to the shared executor instead of running inside the
                     // response callback.
                     TaskExecutor.getInstance().execute(new Runnable() {
                         @Override
                         public final void run() {
                             UpdateManager2.getInstance().checkUpdate(WeWorkDIngTalkActivity.this, updateDTO);
                         }
                     });
                 }
            }

            @Override
            public void onServerErrorResponse(@Nullable ErrorCode errorCode) {
                // Only non-null errors are logged, under this screen's tag; the user sees nothing.
                if (errorCode != null) {
                    Log.e(getTAG(), errorCode.getMessage());
                }
            }
        };
        // Each tap on the button sends a fresh request.
        UpdateModule.getInstance().getUpdateInfo(6,1000000,0,callBackListener);
    }

    @Nullable
    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    public final void setMHongBaoBannerADView(@Nullable HongBaoBannerADView hongBaoBannerADView) {
        mHongBaoBannerADView = hongBaoBannerADView;
    }

    @NonNull
    public final String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the findViewById calls below, which need it to find their
        // views.
        setContentView(R.layout.activity_wework_dingtalk);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        Button qiweiDingdingBtn = findViewById(R.id.dingding_qiwei_button);
        qiweiDingdingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getWeworkDingtalkUpdateInfoDetail();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        if (!UserSession.getInstance().isPaidActive()) {
            // The ad loader is created from this activity and passed with the layout's container
            // into the banner view.
            TTAdNative adNative = AdSdk.getInstance().createAdNative(this);
            FrameLayout expressContainer = findViewById(R.id.express_container);
            this.mHongBaoBannerADView = new HongBaoBannerADView(this, adNative, expressContainer);
            if (this.mHongBaoBannerADView != null) {
                // The height is width × 260 / 600 in integer dp. For example, 360 dp wide gives
                // 156 dp.
                mHongBaoBannerADView.loadAd("", DisplayUtil.getScreenWidthDp(), DisplayUtil.getScreenWidthDp() * 260 / 600);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's ad resources; skipped when no banner was created.
        if (this.mHongBaoBannerADView != null) {
            mHongBaoBannerADView.destroy();
        }
    }
}
