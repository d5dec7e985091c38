package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning on the read-aloud service on Huawei.
 */
public final class OpenSuiXuanHuaweiActivity extends GuidePageActivity {

    public OpenSuiXuanHuaweiActivity() {
        super("华为手机开启随选朗读", R.string.guide_open_suixuan_huawei);
    }
}
