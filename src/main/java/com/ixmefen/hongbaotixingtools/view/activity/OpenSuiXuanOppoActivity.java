package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the read-aloud service on OPPO.
 */
public final class OpenSuiXuanOppoActivity extends GuidePageActivity {

    public OpenSuiXuanOppoActivity() {
        super("OPPO手机开启随选朗读");
    }
}
