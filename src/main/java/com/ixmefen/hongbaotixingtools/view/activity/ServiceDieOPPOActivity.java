package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: when the accessibility service stops on OPPO.
 */
public final class ServiceDieOPPOActivity extends GuidePageActivity {

    public ServiceDieOPPOActivity() {
        super("OPPO手机辅助服务失效");
    }
}
