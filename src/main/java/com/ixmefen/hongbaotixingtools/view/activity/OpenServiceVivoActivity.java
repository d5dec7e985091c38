package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the accessibility service on vivo.
 */
public final class OpenServiceVivoActivity extends GuidePageActivity {

    public OpenServiceVivoActivity() {
        super("VIVO手机开启辅助服务", R.string.guide_open_service_vivo);
    }
}
