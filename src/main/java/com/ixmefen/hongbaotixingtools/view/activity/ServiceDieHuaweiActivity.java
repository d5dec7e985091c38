package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: when the accessibility service stops on Huawei.
 */
public final class ServiceDieHuaweiActivity extends GuidePageActivity {

    public ServiceDieHuaweiActivity() {
        super("华为手机辅助服务失效");
    }
}
