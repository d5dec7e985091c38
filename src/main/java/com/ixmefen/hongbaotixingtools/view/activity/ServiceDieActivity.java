/*
 * Shows a help screen for when the app's background service stops. It has a bottom banner ad for
 * users without an active paid session, a back button, buttons that each open a guide activity,
 * and a support-contact line. All wiring happens once in onCreate: first the layout and status
 * bar, then the optional banner, then the click listeners and the contact text. The banner field
 * is the only state kept across the lifecycle, and onDestroy releases it when one was created.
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

import ad.HongBaoBannerADView;
import ad.AdSdk;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;

import java.util.Arrays;

import app.helpers.DisplayUtil;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

public final class ServiceDieActivity extends AppCompatActivity {
    /**
     * Holds a banner only when onCreate found no active paid session; otherwise it stays null, and
     * onDestroy relies on that to skip destroy.
     */
    public HongBaoBannerADView mHongBaoBannerADView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_die);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        // Paid users get no ad: the ad loader, the container lookup and the banner are all
        // skipped, so express_container stays empty.
        if (!UserSession.getInstance().isPaidActive()) {
            TTAdNative adNative = AdSdk.getInstance().createAdNative(this);
            FrameLayout expressContainer = findViewById(R.id.express_container);
            this.mHongBaoBannerADView = new HongBaoBannerADView(this, adNative, expressContainer);
            HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
            // Width and height are passed in dp, and integer division truncates, so a 360 dp
            // screen gives 360 * 100 / 640 = 56 dp of height.
            if (hongBaoBannerADView != null) {
                // banner keeps a 640:100 aspect ratio across the screen width
                hongBaoBannerADView.loadAd("YOUR_AD_SLOT_ID", DisplayUtil.getScreenWidthDp(), (DisplayUtil.getScreenWidthDp() * 100) / 640);
            }
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ServiceDieActivity.this.finish();
            }
        });
        // Each guide button starts a new activity on top of this one without finishing it, so
        // pressing back from a guide returns here.
        findViewById(R.id.service_huawei).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ServiceDieActivity.this, ServiceDieHuaweiActivity.class);
                ServiceDieActivity.this.startActivity(intent);
            }
        });
        // This entry starts the same guide activity as the button above, so both show identical
        // content.
        findViewById(R.id.service_huawei_harmony).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ServiceDieActivity.this, ServiceDieHuaweiActivity.class);
                ServiceDieActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.service_xiaomi).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ServiceDieActivity.this, ServiceDieXiaomiActivity.class);
                ServiceDieActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.service_oppo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ServiceDieActivity.this, ServiceDieOPPOActivity.class);
                ServiceDieActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.service_vivo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ServiceDieActivity.this, ServiceDieVIVOActivity.class);
                ServiceDieActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.service_die_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ServiceDieActivity.this, ServiceDieIntrodueActivity.class);
                ServiceDieActivity.this.startActivity(intent);
            }
        });
        TextView textView = findViewById(R.id.service_die);
        // The customer-service value from the shared VIP config fills the template's single %s.
        // Wrapping it in a one-element array copy gives the same varargs array as passing the
        // value directly, and the rest of the text is fixed.
        String text = String.format("使用问题，联系微信%s，服务时间工作日周一到周五9:30~21:30，其他时间留言看到信息会回复", Arrays.copyOf(new Object[]{VipConfigHolder.getInstance().getConfig().getCustomerService()}, 1));
        textView.setText(text);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed only if onCreate built one, which never happens for paid users.
        super.onDestroy();
        HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
        if (hongBaoBannerADView != null) {
            hongBaoBannerADView.destroy();
        }
    }

    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    /**
     * Replacing the field does not destroy a banner it held before; onDestroy releases only the
     * banner stored at that point.
     */
    public final void setMHongBaoBannerADView(HongBaoBannerADView hongBaoBannerADView) {
        this.mHongBaoBannerADView = hongBaoBannerADView;
    }
}
