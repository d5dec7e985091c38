package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the accessibility service on OPPO.
 */
public final class OpenServiceOppoActivity extends GuidePageActivity {

    public OpenServiceOppoActivity() {
        super("OPPO手机开启辅助服务");
    }
}
