package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the read-aloud service on Samsung.
 */
public final class OpenSuiXuanSanxingActivity extends GuidePageActivity {

    public OpenSuiXuanSanxingActivity() {
        super("三星手机开启随选朗读");
    }
}
