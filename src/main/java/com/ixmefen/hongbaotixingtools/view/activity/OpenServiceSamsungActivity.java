package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the accessibility service on Samsung.
 */
public final class OpenServiceSamsungActivity extends GuidePageActivity {

    public OpenServiceSamsungActivity() {
        super("三星手机开启辅助服务", R.string.guide_open_service_samsung);
    }
}
