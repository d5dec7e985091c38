package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: QQ's settings the reminders need.
 */
public final class HelpQQActivity extends GuidePageActivity {

    public HelpQQActivity() {
        super("QQ设置");
    }
}
