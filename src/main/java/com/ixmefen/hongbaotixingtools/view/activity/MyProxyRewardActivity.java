/*
 * Shows a two-page pager of proxy rewards, settled first and pending second, and keeps the tab
 * headers in step with it. Header clicks move the pager directly, and swipes reach the same
 * highlight methods through PagerChangeListener. The public setters rewrite the header labels and
 * store the pending amount. That stored amount decides which message the cached reward dialog
 * shows, and setting it drops the cached dialog so that a new one is built.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.view.fragment.ProxyFinishedRewardFragment;
import com.ixmefen.hongbaotixingtools.view.fragment.ProxyUnFinishedRewardFragment;
import com.ixmefen.hongbaotixingtools.view.fragment.TabFragmentAdapter;

import app.concurrent.VipConfigHolder;

import java.util.ArrayList;
import java.util.List;

import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils;

public class MyProxyRewardActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Header labels and their underline views; the select methods keep exactly one underline
     * visible at a time.
     */
    public TextView mFinishedTabTv;
    public TextView mUnFinishedTabTv;
    public View mFinishedTabLine;
    public View mUnFinishedTabLine;

    public ViewPager mViewPager;
    public TabFragmentAdapter mAdapter;
    /**
     * Page order matters: index 0 is the settled fragment and index 1 the pending one, which is
     * what onClick and onPageSelected assume.
     */
    public List<Fragment> mFragmentList;
    /**
     * A null value means the next doRewardUnFinishedRecord call must build the dialog again.
     */
    public Dialog moneyDialog = null;
    public String unFinishedReward;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_proxy_reward);
        initView();
    }


    /**
     * Picks the message from the stored pending amount, then shows the cached dialog. With
     * unFinishedReward null or "", the dialog says nothing is pending. With "12.5", it points the
     * user to the customer service contact read from VipConfigHolder.
     */
    private void doRewardUnFinishedRecord() {
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };


        View.OnClickListener customSerClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        String message = "";
        // isEmpty treats null like "", so before setUnFinishedReward is ever called the
        // nothing-pending text is used.
        if (TextUtils.isEmpty(unFinishedReward)) {
            message = "当前没有待提现金额，所有金额已经自动打款到您绑定的指定账户，请到您账户中确认奖励记录";
        } else {
            message = String.format("正常来说所有奖励都自动结算完成，如果有未成功结算记录，请联系客服微信%s，服务时间工作日周一到周五9:30~21:30，其他时间留言看到信息会回复", VipConfigHolder.getInstance().getConfig().getCustomerService());
        }
        // The dialog is built once and reused on later clicks until the pending reward changes
        if (moneyDialog == null) {
            moneyDialog = DialogUtils.createDialog(this, "",
                    message,
                    "", "", cancelClick, customSerClick, true);
        }

        moneyDialog.show();
    }

    private void initView() {
        mFinishedTabTv = findViewById(R.id.fragment_one);
        mUnFinishedTabTv = findViewById(R.id.fragment_two);
        mFinishedTabLine = findViewById(R.id.line_one);
        mUnFinishedTabLine = findViewById(R.id.line_two);

        mViewPager = findViewById(R.id.view_pager);

        findViewById(R.id.back).setOnClickListener(this);
        mFinishedTabTv.setOnClickListener(this);
        mUnFinishedTabTv.setOnClickListener(this);

        // Covers swipes; header clicks call the select methods themselves.
        mViewPager.setOnPageChangeListener(new PagerChangeListener());
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ProxyFinishedRewardFragment());
        mFragmentList.add(new ProxyUnFinishedRewardFragment());
        mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments attached, so swiping never
        // recreates either one.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Takes a View, so it does not override the no-argument back handler; it only closes the
     * screen.
     */
    public void onBackPressed(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fragment_one:
                mViewPager.setCurrentItem(0);
                // ViewPager reports onPageSelected only when the page actually changes, so the
                // header is updated here as well for a click on the page already shown.
                selectFinishedTab();
                break;
            case R.id.fragment_two:
                mViewPager.setCurrentItem(1);
                selectUnFinishedTab();
                break;
            case R.id.title_right_text:
                doRewardUnFinishedRecord();
                break;
        }
    }

    public class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions match mFragmentList indexes; any other value is ignored.
            switch (position) {
                case 0:
                    selectFinishedTab();
                    break;
                case 1:
                    selectUnFinishedTab();
                    break;
                default:
                    break;
            }
        }

    }

    private void selectFinishedTab() {
        mFinishedTabTv.setTextColor(getResources().getColor(R.color.main_color));
        // GONE rather than INVISIBLE also frees the hidden underline's space.
        mUnFinishedTabTv.setTextColor(Color.BLACK);
        mFinishedTabLine.setVisibility(View.VISIBLE);
        mUnFinishedTabLine.setVisibility(View.GONE);
    }

    private void selectUnFinishedTab() {
        mFinishedTabTv.setTextColor(Color.BLACK);
        mUnFinishedTabTv.setTextColor(getResources().getColor(R.color.main_color));
        mFinishedTabLine.setVisibility(View.GONE);
        mUnFinishedTabLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setFinishedReward(String finishedReward) {
        // For example, "8.00" produces the label 已结算奖励(8.00)元.
        mFinishedTabTv.setText(String.format("已结算奖励(%s)元", finishedReward));
    }

    public void setUnFinishedReward(String unFinishedReward) {
        this.unFinishedReward = unFinishedReward;
        // The cached dialog holds the old message, so it is discarded here and rebuilt with the
        // new amount on the next show.
        moneyDialog = null;
        mUnFinishedTabTv.setText(String.format("", unFinishedReward));
    }
}
