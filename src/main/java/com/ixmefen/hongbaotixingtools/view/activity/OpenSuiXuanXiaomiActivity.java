package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the read-aloud service on Xiaomi.
 */
public final class OpenSuiXuanXiaomiActivity extends GuidePageActivity {

    /**
     * The platform calls this no-argument constructor, so the page's title and text resource are
     * fixed here.
     */
    public OpenSuiXuanXiaomiActivity() {
        super("小米手机开启随选朗读", R.string.guide_open_suixuan_xiaomi);
    }
}
