package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: keeping the service on after the screen locks on Huawei.
 */
public final class ReopenHuaweiActivity extends GuidePageActivity {

    /**
     * Android needs this public no-argument constructor, so the title and the guide text are fixed
     * here.
     */
    public ReopenHuaweiActivity() {
        super("华为手机锁屏后重新开启", R.string.guide_reopen_huawei);
    }
}
