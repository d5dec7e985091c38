package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: turning off Huawei's pure mode so an APK can be installed.
 */
public final class HuaWeiCloseGreenActivity extends GuidePageActivity {

    public HuaWeiCloseGreenActivity() {
        super("华为手机关闭纯净模式", R.string.guide_huawei_close_green);
    }
}
