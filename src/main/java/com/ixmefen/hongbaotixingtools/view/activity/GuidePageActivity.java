package com.ixmefen.hongbaotixingtools.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmefen.hongbaotixingtools.R;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

/**
 * A plain guide page: a back button and a title naming what it guides. Each guide is a subclass
 * naming its title.
 */
public abstract class GuidePageActivity extends AppCompatActivity {

    public final String guideTitle;

    public GuidePageActivity(String guideTitle) {
        this.guideTitle = guideTitle;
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
    }
}
