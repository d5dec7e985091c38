package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the accessibility service on Huawei HarmonyOS.
 */
public final class OpenServiceHuaweiHarmonyActivity extends GuidePageActivity {

    public OpenServiceHuaweiHarmonyActivity() {
        super("华为鸿蒙开启辅助服务", R.string.guide_open_service_huawei_harmony);
    }
}
