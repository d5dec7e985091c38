package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: what to do when packets are missed.
 */
public final class LouBaoActivity extends GuidePageActivity {

    public LouBaoActivity() {
        super("漏抢红包怎么办", R.string.guide_lou_bao);
    }
}
