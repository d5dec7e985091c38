package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: WeChat's settings the reminders need.
 */
public final class HelpWeiChatActivity extends GuidePageActivity {

    public HelpWeiChatActivity() {
        super("微信设置");
    }
}
