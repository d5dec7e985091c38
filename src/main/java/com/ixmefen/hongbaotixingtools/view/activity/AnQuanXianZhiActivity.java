package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: what to do about the phone's security restrictions.
 */
public final class AnQuanXianZhiActivity extends GuidePageActivity {

    public AnQuanXianZhiActivity() {
        super("安全限制怎么办");
    }
}
