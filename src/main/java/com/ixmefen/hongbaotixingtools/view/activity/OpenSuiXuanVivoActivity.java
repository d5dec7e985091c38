package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the read-aloud service on vivo.
 */
public final class OpenSuiXuanVivoActivity extends GuidePageActivity {

    /**
     * Activities need a public no-argument constructor, so this page's title and text are set
     * here.
     */
    public OpenSuiXuanVivoActivity() {
        super("VIVO手机开启随选朗读", R.string.guide_open_suixuan_vivo);
    }
}
