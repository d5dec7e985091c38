package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the read-aloud service on OPPO.
 */
public final class OpenSuiXuanOppoActivity extends GuidePageActivity {

    public OpenSuiXuanOppoActivity() {
        super("OPPO手机开启随选朗读", R.string.guide_open_suixuan_oppo);
    }
}
