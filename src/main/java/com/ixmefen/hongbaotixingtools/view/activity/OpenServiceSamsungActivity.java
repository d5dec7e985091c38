package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the accessibility service on Samsung.
 */
public final class OpenServiceSamsungActivity extends GuidePageActivity {

    public OpenServiceSamsungActivity() {
        super("三星手机开启辅助服务");
    }
}
