package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the accessibility service on OPPO.
 */
public final class OpenServiceOppoActivity extends GuidePageActivity {

    public OpenServiceOppoActivity() {
        super("OPPO手机开启辅助服务", R.string.guide_open_service_oppo);
    }
}
