package com.ixmefen.hongbaotixingtools.view.activity;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Guide: what to do about the phone's security restrictions.
 */
public final class AnQuanXianZhiActivity extends GuidePageActivity {

    public AnQuanXianZhiActivity() {
        super("安全限制怎么办", R.string.guide_an_quan_xian_zhi);
    }
}
