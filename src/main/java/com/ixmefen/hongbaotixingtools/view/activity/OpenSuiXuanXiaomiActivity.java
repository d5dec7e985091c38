package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the read-aloud service on Xiaomi.
 */
public final class OpenSuiXuanXiaomiActivity extends GuidePageActivity {

    public OpenSuiXuanXiaomiActivity() {
        super("小米手机开启随选朗读");
    }
}
