package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the accessibility service on Huawei.
 */
public final class OpenServiceHuaweiActivity extends GuidePageActivity {

    public OpenServiceHuaweiActivity() {
        super("华为手机开启辅助服务");
    }
}
