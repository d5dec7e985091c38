package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: when the accessibility service stops on Xiaomi.
 */
public final class ServiceDieXiaomiActivity extends GuidePageActivity {

    /**
     * Android needs this public no-argument constructor, so the title and the guide text are fixed
     * here.
     */
    public ServiceDieXiaomiActivity() {
        super("小米手机辅助服务失效", R.string.guide_service_die_xiaomi);
    }
}
