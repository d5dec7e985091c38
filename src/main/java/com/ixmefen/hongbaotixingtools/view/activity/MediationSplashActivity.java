package com.ixmefen.hongbaotixingtools.view.activity;

/**
 * Splash ad through the GroMore mediation, used when the hongbao config turns it on.
 */
public class MediationSplashActivity extends CSJSplashActivity {

    @Override
    protected String codeId() {
        return "YOUR_MEDIATION_SPLASH_CODE_ID";
    }
}
