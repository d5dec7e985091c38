/*
 * Shows the service-opening guide list, one button per phone brand, each starting its own guide
 * activity, with back finishing the screen. onCreate sets the layout and status bar, then adds a
 * mediation banner to the express container for sessions that are not paid-active. It also fills
 * the description with the customer-service contact and service hours. onDestroy releases that
 * banner through the same nullable field.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmefen.hongbaotixingtools.R;

import ad.HongBaoMediationBannerADView;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;

import java.util.Arrays;

import app.helpers.DisplayUtil;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

public final class OpenServiceActivity extends AppCompatActivity {

    public final String TAG = "OpenServiceActivity";
    /**
     * Null unless the session was not paid-active in onCreate; onDestroy and any other reader must
     * check it.
     */
    public HongBaoMediationBannerADView mHongBaoBannerADView;

    public final HongBaoMediationBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    public final void setMHongBaoBannerADView(HongBaoMediationBannerADView bannerADView) {
        this.mHongBaoBannerADView = bannerADView;
    }

    public final String getTAG() {
        return this.TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which all look up ids in this layout.
        this.setContentView(R.layout.activity_open_service);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        // The banner ad is only shown when the check below is false
        if (!UserSession.getInstance().isPaidActive()) {
            FrameLayout contentView = this.findViewById(R.id.express_container);
            // No ad native is created here; the mediation banner view receives only the activity
            // and its container frame.
            this.mHongBaoBannerADView = new HongBaoMediationBannerADView(this, contentView);
            HongBaoMediationBannerADView bannerADView = this.mHongBaoBannerADView;
            if (bannerADView != null) {
                // Width comes from getContentWidthDp(20) and the height keeps a 640:100 ratio, so
                // a 320 dp width gives 320 * 100 / 640 = 50 dp.
                bannerADView.loadAd("YOUR_AD_CODE_ID", DisplayUtil.getContentWidthDp(20), DisplayUtil.getContentWidthDp(20) * 100 / 640);
            }
        }

        // Each brand button builds an explicit intent for its guide activity and passes no extras.
        this.findViewById(R.id.service_huawei).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenServiceActivity.this, OpenServiceHuaweiActivity.class);
                OpenServiceActivity.this.startActivity(intent);
            }
        });
        // The harmony entry has a guide activity of its own, separate from the one opened by the
        // button above.
        this.findViewById(R.id.service_huawei_harmony).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenServiceActivity.this, OpenServiceHuaweiHarmonyActivity.class);
                OpenServiceActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_xiaomi).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenServiceActivity.this, OpenServiceXiaomiActivity.class);
                OpenServiceActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_oppo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenServiceActivity.this, OpenServiceOppoActivity.class);
                OpenServiceActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_vivo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenServiceActivity.this, OpenServiceVivoActivity.class);
                OpenServiceActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.service_samsung).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(OpenServiceActivity.this, OpenServiceSamsungActivity.class);
                OpenServiceActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only closes this screen; the banner is released afterwards in onDestroy.
                OpenServiceActivity.this.finish();
            }
        });

        TextView reopenDesc = this.findViewById(R.id.reopen_desc);
        // A single %s placeholder, which matches the one-element args array built next.
        String format = "使用问题，联系微信%s，服务时间工作日周一到周五9:30~21:30，其他时间留言看到信息会回复";
        Object[] args = new Object[]{VipConfigHolder.getInstance().getConfig().getCustomerService()};
        // Formatting uses the default locale; a null contact value would appear as the word null
        // in the text.
        String text = String.format(format, Arrays.copyOf(args, args.length));
        reopenDesc.setText(text);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; the banner exists only if it was created in onCreate, so the
        // null check skips paid-active sessions.
        super.onDestroy();
        HongBaoMediationBannerADView bannerADView = this.mHongBaoBannerADView;
        if (bannerADView != null) {
            bannerADView.destroy();
        }

    }
}
