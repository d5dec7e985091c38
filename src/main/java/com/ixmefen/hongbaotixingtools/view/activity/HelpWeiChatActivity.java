package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: WeChat's settings the reminders need.
 */
public final class HelpWeiChatActivity extends GuidePageActivity {

    public HelpWeiChatActivity() {
        super("微信设置", R.string.guide_help_wechat);
    }
}
