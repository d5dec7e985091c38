package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the accessibility service on Huawei HarmonyOS.
 */
public final class OpenServiceHuaweiHarmonyActivity extends GuidePageActivity {

    public OpenServiceHuaweiHarmonyActivity() {
        super("华为鸿蒙开启辅助服务");
    }
}
