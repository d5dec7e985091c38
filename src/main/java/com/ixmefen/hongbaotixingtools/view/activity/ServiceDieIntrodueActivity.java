/*
 * A guide page; GuidePageActivity receives its title and its text resource through the
 * constructor.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: why the accessibility service stops.
 */
public final class ServiceDieIntrodueActivity extends GuidePageActivity {

    public ServiceDieIntrodueActivity() {
        super("辅助服务为什么会失效", R.string.guide_service_die_reason);
    }
}
