package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: when the accessibility service stops on Huawei.
 */
public final class ServiceDieHuaweiActivity extends GuidePageActivity {

    /**
     * Android needs this public no-argument constructor, so the title and the guide text are fixed
     * here.
     */
    public ServiceDieHuaweiActivity() {
        super("华为手机辅助服务失效", R.string.guide_service_die_huawei);
    }
}
