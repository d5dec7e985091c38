/*
 * Shows a screen of per-brand guides for turning on the select-to-read service, plus a back button
 * that finishes it. In onCreate the layout and status bar are set first. A banner ad is then built
 * into the express container and loaded, but only for users whose session is not paid-active;
 * onDestroy reads the same field again to release it. A pulsing button starts the video guide,
 * another passes a fixed install description to the APK updater, and a help text gets the
 * customer-service contact from the VIP config.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;

import ad.AdSdk;
import ad.HongBaoBannerADView;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;

import java.util.Arrays;

import app.update.ApkUpdater;

import app.helpers.DisplayUtil;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

public final class OpenAllSuiXuanActivity extends AppCompatActivity {

    public final String TAG = "OpenServiceActivity";

    /**
     * Stays null when the session was paid-active during onCreate, so every reader must check for
     * null, as onDestroy does; the public setter can also replace it.
     */
    public HongBaoBannerADView mHongBaoBannerADView;

    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    public final void setMHongBaoBannerADView(HongBaoBannerADView hongBaoBannerADView) {
        this.mHongBaoBannerADView = hongBaoBannerADView;
    }

    public final String getTAG() {
        return this.TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null and
        // the listener calls throw.
        this.setContentView(R.layout.activity_open_all_suixuan_service);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);

        // The banner ad is only shown when the check below is false
        if (!UserSession.getInstance().isPaidActive()) {
            // The ad native is created with this activity as its context, then handed with the
            // container frame to the banner view, which places the loaded ad in that frame.
            TTAdNative wmBannerAdNative = AdSdk.getInstance().createAdNative(this);
            FrameLayout contentView = this.findViewById(R.id.express_container);
            String codeId = "YOUR_AD_CODE_ID";
            this.mHongBaoBannerADView = new HongBaoBannerADView(this, wmBannerAdNative, contentView);
            HongBaoBannerADView bannerADView = this.mHongBaoBannerADView;
            if (bannerADView != null) {
                // Height keeps a 640:100 ratio to the screen width in dp; for a 360 dp screen it
                // is 360 * 100 / 640, about 56 dp.
                bannerADView.loadAd(codeId, DisplayUtil.getScreenWidthDp(), DisplayUtil.getScreenWidthDp() * 100 / 640);
            }
        }

        Button videoButton = this.findViewById(R.id.open_suixuan_video);
        // The pulse runs on the button found above; the click listener is attached through a
        // second lookup of the same id.
        videoButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse_scale));
        this.findViewById(R.id.open_suixuan_video).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // Starts the video guide with an explicit intent and no extras; this screen stays
                // on the back stack.
                Intent intent = new Intent(OpenAllSuiXuanActivity.this, SuiXuanVideoPlayActivity.class);
                OpenAllSuiXuanActivity.this.startActivity(intent);
            }
        });

        // Each brand button builds an explicit intent for its guide activity and passes no extras,
        // so the target screen needs no input from here.
        this.findViewById(R.id.service_huawei).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenAllSuiXuanActivity.this, OpenSuiXuanHuaweiActivity.class);
                OpenAllSuiXuanActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_huawei_harmony).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenAllSuiXuanActivity.this, OpenSuiXuanHuaweiActivity.class);
                OpenAllSuiXuanActivity.this.startActivity(intent);
            }
        });

        this.findViewById(R.id.service_xiaomi).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenAllSuiXuanActivity.this, OpenSuiXuanXiaomiActivity.class);
                OpenAllSuiXuanActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_oppo).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenAllSuiXuanActivity.this, OpenSuiXuanOppoActivity.class);
                OpenAllSuiXuanActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_vivo).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenAllSuiXuanActivity.this, OpenSuiXuanVivoActivity.class);
                OpenAllSuiXuanActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_samsung).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenAllSuiXuanActivity.this, OpenSuiXuanSanxingActivity.class);
                OpenAllSuiXuanActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // Only closes this screen; onDestroy then releases the banner if one was made.
                OpenAllSuiXuanActivity.this.finish();
            }
        });
        // Offers the read-aloud service APK through the update dialog
        this.findViewById(R.id.copy_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Every field is a fixed value, so each click builds a new DTO with identical
                // content and passes it along with this activity as the context.
                UpdateDTO updateDTO = new UpdateDTO();
                updateDTO.setId(1L);
                updateDTO.setMemo("一键安装随选朗读服务，如果遇到安装失败，请确认是否开启了纯净模式(先关闭)，或者遇到增强安全提示，请选择【允许本次安装】。");
                updateDTO.setType(3);
                updateDTO.setMd5("571ef25cad3b7bc7f62d38b94e723f58");
                updateDTO.setUrl("https://download.vendor.example/update/suixuanlangdu_talkback.apk");
                updateDTO.setVersionCode(2010000L);
                updateDTO.setVersionName("2.1.0");
                ApkUpdater.getInstance().checkWeichatUpdate(OpenAllSuiXuanActivity.this, updateDTO);

            }
        });

        TextView reopenText = this.findViewById(R.id.reopen_suixuan);
        // The template holds exactly one %s, which is filled by the single customer-service value
        // below.
        String format = "如果没有品牌手机截图中的【随选朗读】，请一键安装下方随选朗读服务。安装之后在红包助手辅助服务的同列表里，可以找到打开【随选朗读】，参考下图开启雷达辅助服务同位置。\n联系微信%s，";

        Object[] args = new Object[]{VipConfigHolder.getInstance().getConfig().getCustomerService()};
        // Arrays.copyOf hands String.format a one-element copy, which gives the same text as
        // passing args directly; a null contact would be printed as the word null.
        String text = String.format(format, Arrays.copyOf(args, args.length));
        reopenText.setText(text);

    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; then the banner, which exists only if it was created in
        // onCreate, is told to destroy itself so it does not outlive the activity.
        super.onDestroy();
        HongBaoBannerADView bannerADView = this.mHongBaoBannerADView;
        if (bannerADView != null) {
            bannerADView.destroy();
        }

    }
}
