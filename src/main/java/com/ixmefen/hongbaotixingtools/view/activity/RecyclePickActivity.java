package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: when a packet is entered over and over.
 */
public final class RecyclePickActivity extends GuidePageActivity {

    /**
     * Android needs this public no-argument constructor, so the title and the guide text are fixed
     * here.
     */
    public RecyclePickActivity() {
        super("循环进入红包", R.string.guide_recycle_pick);
    }
}
