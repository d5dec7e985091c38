package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: when the accessibility service can't be turned on.
 */
public final class CanNotOpenServiceActivity extends GuidePageActivity {

    public CanNotOpenServiceActivity() {
        super("无法开启辅助服务", R.string.guide_can_not_open_service);
    }
}
