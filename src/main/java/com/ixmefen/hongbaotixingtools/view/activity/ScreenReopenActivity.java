/*
 * Help screen that offers reopen guides for four phone makers, shows the customer-service contact,
 * and shows a banner ad only to users whose session is not paid-active. Each guide button starts
 * its own activity on top of this one, so going back returns here. The contact text is built from
 * the VIP config held in VipConfigHolder, which must already hold a config. The banner is created
 * and loaded once in onCreate and destroyed in onDestroy.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;

import ad.AdSdk;
import ad.HongBaoBannerADView;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import app.helpers.DisplayUtil;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

import org.jetbrains.annotations.Nullable;

public final class ScreenReopenActivity extends AppCompatActivity {
    /**
     * Stays null for paid-active users, because it is only created when the session is not
     * paid-active.
     */
    @Nullable
    public HongBaoBannerADView mHongBaoBannerADView;

    @Nullable
    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_screen_reopen);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        // The paid check and the ad load happen once, at creation; the ad is not reloaded when the
        // screen resumes.
        if (!UserSession.getInstance().isPaidActive()) {
            TTAdNative adNative = AdSdk.getInstance().createAdNative(this);
            Intrinsics.checkNotNullExpressionValue(adNative, "");
            FrameLayout expressContainer = findViewById(R.id.express_container);
            Intrinsics.checkNotNullExpressionValue(expressContainer, "express_container");
            this.mHongBaoBannerADView = new HongBaoBannerADView(this, adNative, expressContainer);
            HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
            if (hongBaoBannerADView != null) {
                // Height uses a 640:100 aspect in dp with integer division; a 411dp-wide screen
                // gives 411 * 100 / 640 = 64.
                hongBaoBannerADView.loadAd("", DisplayUtil.getScreenWidthDp(), (DisplayUtil.getScreenWidthDp() * 100) / 640);
            }
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScreenReopenActivity.this.finish();
            }
        });
        findViewById(R.id.screen_huawei).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This activity is not finished, so it stays under the guide screen.
                Intent intent = new Intent(ScreenReopenActivity.this, ReopenHuaweiActivity.class);
                ScreenReopenActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.screen_xiaomi).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ScreenReopenActivity.this, ReopenXiaomiActivity.class);
                ScreenReopenActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.screen_oppo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ScreenReopenActivity.this, ReopenOPPOActivity.class);
                ScreenReopenActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.screen_vivo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ScreenReopenActivity.this, ReopenVIVOActivity.class);
                ScreenReopenActivity.this.startActivity(intent);
            }
        });
        TextView textView = findViewById(R.id.screen_reopen);
        Object[] objArr = new Object[1];
        VipConfigHolder vipConfigHolder = VipConfigHolder.getInstance();
        Intrinsics.checkNotNullExpressionValue(vipConfigHolder, "VIPConfigCenter.getInstance()");
        // checkNotNullExpressionValue throws NullPointerException when no config is held, so the
        // VIP config has to be loaded before this screen opens.
        VIPConfigDTO config = vipConfigHolder.getConfig();
        Intrinsics.checkNotNullExpressionValue(config, "VIPConfigCenter.getInstance().vipConfigInfo");
        objArr[0] = config.getCustomerService();
        // The single argument fills the %s with the customer-service contact from the config.
        String text = String.format("所有使用问题，请联系客服微信：%s\n 服务时间工作日周一到周五9:30~21:30", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        textView.setText(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
        if (hongBaoBannerADView != null) {
            // Null for paid-active users, so only a banner that was actually created is destroyed.
            hongBaoBannerADView.destroy();
        }
    }

    public final void setMHongBaoBannerADView(@Nullable HongBaoBannerADView hongBaoBannerADView) {
        this.mHongBaoBannerADView = hongBaoBannerADView;
    }
}
