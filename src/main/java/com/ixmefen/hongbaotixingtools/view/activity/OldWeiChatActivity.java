/*
 * Offers an older build of an app for download with guidance text. initData fills a fixed
 * UpdateDTO and shows its download address, and the copy_me button passes that same DTO to
 * ApkUpdater. Users without paid activation get a banner ad loaded into express_container, which
 * onDestroy releases.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;

import ad.HongBaoBannerADView;

import ad.AdSdk;
import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;

import java.util.Arrays;

import app.update.ApkUpdater;

import app.helpers.DisplayUtil;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OldWeiChatActivity extends AppCompatActivity {
    @NotNull
    public final String TAG = "OldWeiChatActivity";

    /**
     * Stays null for paid users, because the banner is only created when isPaidActive is false;
     * onDestroy checks for this.
     */
    @Nullable
    public HongBaoBannerADView mHongBaoBannerADView;


    public OldWeiChatActivity(
    ) {
    }

    @Nullable
    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    public final void setMHongBaoBannerADView(@Nullable HongBaoBannerADView mHongBaoBannerADView) {
        this.mHongBaoBannerADView = mHongBaoBannerADView;
    }

    @NotNull
    public final String getTAG() {
        return this.TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_weichat_old);
        // A color of 0 is fully transparent; the light status bar mode draws dark icons for a
        // light background.
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);

        // Runs after setContentView, because initData looks up old_url; it must also fill
        // updateDTO before the copy button can use it.
        this.initData();
        if (!UserSession.getInstance().isPaidActive()) {
            TTAdNative adNative = AdSdk.getInstance().createAdNative(this);
            FrameLayout expressContainer = findViewById(R.id.express_container);
            this.mHongBaoBannerADView = new HongBaoBannerADView(this, adNative, expressContainer);
            HongBaoBannerADView bannerView = this.mHongBaoBannerADView;
            if (bannerView != null) {
                // Banner keeps a 640:90 aspect ratio across the screen width
                bannerView.loadAd("", DisplayUtil.getScreenWidthDp(), DisplayUtil.getScreenWidthDp() * 90 / 640);
            }
        }

        this.findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        OldWeiChatActivity.this.finish();
                    }
                }
        );

        this.findViewById(R.id.copy_me).setOnClickListener(new    View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Hands over the single DTO instance that initData filled, not a copy.
                ApkUpdater.getInstance().checkWeichatUpdate(OldWeiChatActivity.this, OldWeiChatActivity.this.getUpdateDTO());
            }
        })

        ;
        TextView desText = this.findViewById(R.id.user_guide_desc);
        String format = "";
        // The customer service contact is the only argument given to the format call.
        Object[] args = new Object[]{VipConfigHolder.getInstance().getConfig().getCustomerService()};
        String desc = String.format(format, Arrays.copyOf(args, args.length));
        desText.setText(desc);
    }



    /**
     * Created when the activity is constructed, before onCreate, so initData can fill this
     * instance in place; the reference is final but its contents are not.
     */
    @NotNull
    public final UpdateDTO updateDTO = new UpdateDTO();

    @NotNull
    public final UpdateDTO getUpdateDTO() {
        return this.updateDTO;
    }

    private void initData() {
        // Every field is a fixed literal; nothing here comes from a server response.
        this.updateDTO.setId(1L);
        this.updateDTO.setMemo("安装旧版本微信前需要先卸载手机上已经安装的微信，否则会提示冲突。如果手机开启了纯净模式，需要关闭手机的纯净模式。参考下文（华为手机为例）");
        this.updateDTO.setType(3);
        this.updateDTO.setMd5("");
        this.updateDTO.setUrl("https://download.app.example/update/weChat8058.apk");
        this.updateDTO.setVersionCode(8005800L);
        this.updateDTO.setVersionName("8.0.58");
        // Shows the same address the updater will download, so the user can see it.
        TextView oldUrl = findViewById(R.id.old_url);
        oldUrl.setText(updateDTO.getUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and only when a banner was created, so the ad view's
        // resources are released with the screen.
        HongBaoBannerADView bannerView = this.mHongBaoBannerADView;
        if (bannerView != null) {
            bannerView.destroy();
        }

    }
}
