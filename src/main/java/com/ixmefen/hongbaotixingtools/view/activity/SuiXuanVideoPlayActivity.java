package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: the video on turning on the read-aloud service.
 */
public final class SuiXuanVideoPlayActivity extends GuidePageActivity {

    public SuiXuanVideoPlayActivity() {
        super("开启随选朗读视频教程");
    }
}
