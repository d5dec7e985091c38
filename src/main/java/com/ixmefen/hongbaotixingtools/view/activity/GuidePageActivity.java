package com.ixmefen.hongbaotixingtools.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmefen.hongbaotixingtools.R;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

/**
 * A plain guide page: a back button, a title naming what it guides and its steps. Each guide is a
 * subclass naming its title and its steps (a string resource).
 */
public abstract class GuidePageActivity extends AppCompatActivity {

    public final String guideTitle;
    public final int guideBody;

    public GuidePageActivity(String guideTitle, int guideBody) {
        this.guideTitle = guideTitle;
        this.guideBody = guideBody;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GuidePageActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.guide_title)).setText(guideTitle);
        ((TextView) findViewById(R.id.guide_body)).setText(guideBody);
    }
}
