package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the accessibility service on Xiaomi.
 */
public final class OpenServiceXiaomiActivity extends GuidePageActivity {

    public OpenServiceXiaomiActivity() {
        super("小米手机开启辅助服务", R.string.guide_open_service_xiaomi);
    }
}
