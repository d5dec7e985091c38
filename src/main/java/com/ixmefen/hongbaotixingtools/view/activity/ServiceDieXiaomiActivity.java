package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: when the accessibility service stops on Xiaomi.
 */
public final class ServiceDieXiaomiActivity extends GuidePageActivity {

    public ServiceDieXiaomiActivity() {
        super("小米手机辅助服务失效");
    }
}
