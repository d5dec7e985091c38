package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the accessibility service on Xiaomi.
 */
public final class OpenServiceXiaomiActivity extends GuidePageActivity {

    public OpenServiceXiaomiActivity() {
        super("小米手机开启辅助服务");
    }
}
