package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: QQ's settings the reminders need.
 */
public final class HelpQQActivity extends GuidePageActivity {

    public HelpQQActivity() {
        super("QQ设置", R.string.guide_help_qq);
    }
}
