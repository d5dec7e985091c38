package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: what to do when packets are missed.
 */
public final class LouBaoActivity extends GuidePageActivity {

    public LouBaoActivity() {
        super("漏抢红包怎么办");
    }
}
