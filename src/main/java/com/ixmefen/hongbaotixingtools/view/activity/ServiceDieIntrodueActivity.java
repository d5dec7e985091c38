package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: why the accessibility service stops.
 */
public final class ServiceDieIntrodueActivity extends GuidePageActivity {

    public ServiceDieIntrodueActivity() {
        super("辅助服务为什么会失效");
    }
}
