/*
 * Displays one of two fixed texts on a screen with a title and a back button, and the back button
 * only finishes the activity.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmefen.hongbaotixingtools.R;

import app.constants.AppConstants;

/**
 * Shows the user agreement (extra true) or the privacy policy (extra false).
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // The default of true means a caller that sends no extra gets the user agreement.
        boolean agreement = getIntent().getBooleanExtra(AppConstants.getIntentFlagKey(), true);
        ((TextView) findViewById(R.id.title)).setText(agreement ? R.string.user_agreement_title : R.string.privacy_policy_title);
        ((TextView) findViewById(R.id.content)).setText(agreement ? R.string.user_agreement : R.string.privacy_policy);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
