package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Guide: keeping the service on after the screen locks on OPPO.
 */
public final class ReopenOPPOActivity extends GuidePageActivity {

    public ReopenOPPOActivity() {
        super("OPPO手机锁屏后重新开启");
    }
}
