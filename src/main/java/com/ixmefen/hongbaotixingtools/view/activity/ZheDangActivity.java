package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: when the floating window covers the screen.
 */
public final class ZheDangActivity extends GuidePageActivity {

    /**
     * Android needs this public no-argument constructor, so the title and the guide text are fixed
     * here.
     */
    public ZheDangActivity() {
        super("悬浮窗遮挡", R.string.guide_zhe_dang);
    }
}
