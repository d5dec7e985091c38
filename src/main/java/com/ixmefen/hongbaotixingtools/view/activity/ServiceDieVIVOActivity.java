package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: when the accessibility service stops on vivo.
 */
public final class ServiceDieVIVOActivity extends GuidePageActivity {

    public ServiceDieVIVOActivity() {
        super("VIVO手机辅助服务失效");
    }
}
