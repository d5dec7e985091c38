package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: turning on the read-aloud service on vivo.
 */
public final class OpenSuiXuanVivoActivity extends GuidePageActivity {

    public OpenSuiXuanVivoActivity() {
        super("VIVO手机开启随选朗读");
    }
}
