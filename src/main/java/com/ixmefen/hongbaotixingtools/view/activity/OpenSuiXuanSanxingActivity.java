package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the read-aloud service on Samsung.
 */
public final class OpenSuiXuanSanxingActivity extends GuidePageActivity {

    /**
     * Android creates activities through a public no-argument constructor, so the title and the
     * guide text resource are fixed here.
     */
    public OpenSuiXuanSanxingActivity() {
        super("三星手机开启随选朗读", R.string.guide_open_suixuan_samsung);
    }
}
