package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: the steps of the video on turning on the read-aloud service (no video here).
 */
public final class SuiXuanVideoPlayActivity extends GuidePageActivity {

    /**
     * Android needs this public no-argument constructor, so the title and the guide text are fixed
     * here.
     */
    public SuiXuanVideoPlayActivity() {
        super("开启随选朗读视频教程", R.string.guide_suixuan_steps);
    }
}
