package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the accessibility service on vivo.
 */
public final class OpenServiceVivoActivity extends GuidePageActivity {

    public OpenServiceVivoActivity() {
        super("VIVO手机开启辅助服务");
    }
}
