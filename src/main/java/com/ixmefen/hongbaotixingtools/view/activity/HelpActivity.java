/*
 * Builds a help menu screen: it sets up the layout and status bar, optionally loads a banner ad,
 * then wires each menu row to open its own guide activity. A banner is created only when the user
 * session reports no active paid status, and its reference is kept in a field so onDestroy can
 * release it. The bottom text is filled from a format string whose single slot receives the
 * customer service value from the shared VIP config holder. There is no state beyond the banner
 * field, and every listener does its work only when tapped.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;

import app.helpers.DisplayUtil;

import ad.HongBaoBannerADView;
import ad.AdSdk;

import kotlin.jvm.internal.Intrinsics;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

/**
 * Help screen linking to the individual troubleshooting guides.
 */
public final class HelpActivity extends AppCompatActivity {

    @NotNull
    public final String TAG = "HelpActivity";

    @NotNull
    public final String getTAG() {
        return this.TAG;
    }

    /**
     * Stays null when the paid-status check skips the ad branch, so every use of it must
     * null-check, as onDestroy does.
     */
    @Nullable
    public HongBaoBannerADView mHongBaoBannerADView;

    @Nullable
    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    public final void setMHongBaoBannerADView(@Nullable HongBaoBannerADView mHongBaoBannerADView) {
        this.mHongBaoBannerADView = mHongBaoBannerADView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null and the listener calls fail.
        this.setContentView(R.layout.activity_help);
        // The colour argument is a packed ARGB int, and 0 has a zero alpha, so the bar colour is
        // fully transparent. Light-status-bar mode is then set on top of it.
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        // The banner ad is only shown when the user has no active paid status
        if (!UserSession.getInstance().isPaidActive()) {
            // The ad loader is created with this activity as its context, which ties the banner to
            // this screen's lifetime.
            TTAdNative ttAdNative = AdSdk.getInstance().createAdNative(this);
            // checkNotNullExpressionValue throws a NullPointerException when the SDK returns null,
            // which aborts onCreate instead of passing null into the banner.
            Intrinsics.checkNotNullExpressionValue(ttAdNative, "TTAdManagerHolder.get().\u2026Native(this@HelpActivity)");
            FrameLayout container = findViewById(R.id.express_container);
            Intrinsics.checkNotNullExpressionValue(container, "express_container");
            // The banner renders into the express_container frame from the layout, so that view id
            // must exist in activity_help.
            this.mHongBaoBannerADView = new HongBaoBannerADView(this, ttAdNative, container);
            HongBaoBannerADView bannerView = this.mHongBaoBannerADView;
            if (bannerView != null) {
                // Height keeps a 600:260 aspect to the width. For example, a width of 300 gives
                // 300 * 260 / 600 = 130.
                bannerView.loadAd("YOUR_AD_CODE_ID", DisplayUtil.getContentWidthDp(20), DisplayUtil.getContentWidthDp(20) * 260 / 600);
            }
        }

        // Finishing this activity drops it from the back stack, returning to whichever screen
        // started it.
        this.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                HelpActivity.this.finish();
            }
        });
        // Each row below follows the same pattern: an explicit Intent to one guide activity with
        // no extras, started from this activity. Adding a row means adding its view id to the
        // layout and a matching listener here.
        this.findViewById(R.id.open_service).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, OpenServiceActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });

        this.findViewById(R.id.weichat_setting).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, HelpWeiChatActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.weichat_old_version).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, OldWeiChatActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.open_suixuan).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, OpenAllSuiXuanActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.qq_setting).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, HelpQQActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.screen_reopen).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, ScreenReopenActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.loubao).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, LouBaoActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.can_not_update).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, HuaWeiCloseGreenActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.anquan_shouxian).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, AnQuanXianZhiActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.can_not_open_service).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, CanNotOpenServiceActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_die).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, ServiceDieActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.xunhuanjinru).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, RecyclePickActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.xuanfu_zhedang).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, ZheDangActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.feed_back).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, UserOpinionActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.kadun).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(HelpActivity.this, SpeedUpActivity.class);
                HelpActivity.this.startActivity(intent);
            }
        });
        // The result is used without a null check, so the layout must contain user_guide_desc or
        // setText below throws.
        TextView guideDesc = this.findViewById(R.id.user_guide_desc);
        // The format has exactly one %s placeholder, and it is filled by the customer service
        // value taken from the config.
        String format = "所有使用问题，请联系客服微信：%s\n 服务时间工作日周一到周五9:30~21:30";
        Object[] objArray = new Object[1];
        VipConfigHolder vipConfigCenter = VipConfigHolder.getInstance();
        Intrinsics.checkNotNullExpressionValue(vipConfigCenter, "VIPConfigCenter.getInstance()");
        // The config is read once, when the screen is created. A later config change shows up only
        // after the activity is recreated.
        VIPConfigDTO configDTO = vipConfigCenter.getConfig();
        Intrinsics.checkNotNullExpressionValue(configDTO, "VIPConfigCenter.getInstance().vipConfigInfo");
        // Whatever getCustomerService returns is inserted as is, and a null value would appear as
        // the text "null" in the formatted string.
        objArray[0] = configDTO.getCustomerService();
        // Arrays.copyOf gives a same-length array, so String.format receives exactly one argument
        // for the one placeholder.
        String text = String.format(format, Arrays.copyOf(objArray, objArray.length));
        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        guideDesc.setText(text);
    }

    /**
     * Releases the banner when the screen goes away, so the ad view does not keep working after
     * the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is copied to a local before the null check, so the check and the destroy call
        // act on the same reference.
        HongBaoBannerADView bannerView = this.mHongBaoBannerADView;
        if (bannerView != null) {
            bannerView.destroy();
        }

    }

    /**
     * Only delegates to the superclass, and the banner is neither reloaded nor refreshed when the
     * screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
