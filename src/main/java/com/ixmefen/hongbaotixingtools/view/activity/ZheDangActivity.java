package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: when the floating window covers the screen.
 */
public final class ZheDangActivity extends GuidePageActivity {

    public ZheDangActivity() {
        super("悬浮窗遮挡");
    }
}
