package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the accessibility service on Huawei.
 */
public final class OpenServiceHuaweiActivity extends GuidePageActivity {

    public OpenServiceHuaweiActivity() {
        super("华为手机开启辅助服务", R.string.guide_open_service_huawei);
    }
}
