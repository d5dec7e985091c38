/*
 * Launch screen that gates entry to the app on a stored privacy-accepted flag. On first run it
 * shows the privacy dialog, whose tips text has two coloured, clickable phrases that open the
 * policy screen with different intent flags. Exit kills the process, while enter stores the flag
 * and proceeds. Proceeding, also taken directly when the flag is already set, initialises
 * analytics, starts the notice request, and 500 ms later opens one of two splash-ad screens chosen
 * from the loaded config, then finishes itself. The shared handler carries that delayed step, and
 * onDestroy clears it.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.user.UserModule;
import com.umeng.analytics.MobclickAgent;

import analytics.UmengHelper;

import app.constants.AppConstants;

import dialogs.PrivacyDialog;

import app.concurrent.HongbaoConfigHolder;

/**
 * APP启动页
 */
public final class SplahActivity extends AppCompatActivity {
	/**
	 * Copy of the stored privacy flag, written only by check().
	 */
	public boolean isCheckPrivacy;

	public Activity activity;

	/**
	 * Created with the activity on the main thread, so the delayed runnable posted in toAds runs
	 * on the UI thread.
	 */
	public final Handler mHandler = new MessageHandler();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 检查隐私政策
		check();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a screen left within the delay opens no next screen
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 检查隐私政策
	 */
	private final void check() {
		// Defaults to false, so the dialog is shown whenever the key has never been written, such
		// as after a fresh install or cleared data.
		isCheckPrivacy = RpApplication.sp().getBoolean(AppConstants.getPrivacyCheckedKey(),false);
		if(!isCheckPrivacy){
            showPrivacy();
        }else{
            toAds();//直接跳转app
        }
	}

	/**
	 * 显示隐私政策
	 */
	private final void showPrivacy() {
		final PrivacyDialog dialog = new PrivacyDialog(this);
		TextView tipTV = dialog.findViewById(R.id.tv_privacy_tips);
		TextView btnExit = dialog.findViewById(R.id.btn_exit);
		TextView btnEnter = dialog.findViewById(R.id.btn_enter);
		dialog.show();

		String string = getResources().getString(R.string.privacy_tips);
		String key1 = getResources().getString(R.string.privacy_tips_key1);
		String key2 = getResources().getString(R.string.privacy_tips_key2);
		// indexOf gives -1 when a key phrase is missing from the tips text, and setSpan then
		// throws, so the three strings must stay consistent in every translation.
		int key1StartIndex = string.indexOf(key1);
		int key2StartIndex = string.indexOf(key2);

		SpannableString spannableString = new SpannableString(string);
		ForegroundColorSpan colorSpanBlue = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
		spannableString.setSpan(colorSpanBlue, key1StartIndex, key1StartIndex + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), key2StartIndex, key2StartIndex + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// With dip set to true, 16 is in density-independent pixels, for example 32 px on a screen
		// with density 2.
		spannableString.setSpan(new AbsoluteSizeSpan(16, true),key1StartIndex,key1StartIndex + key1.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(16, true),key2StartIndex,key2StartIndex + key2.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		//点击监听
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
				Intent intent= new Intent(SplahActivity.this,PrivacyPolicyActivity.class);
				intent.putExtra(AppConstants.getIntentFlagKey(),true);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// Not calling super skips the default link colour and underline, so the phrase
				// keeps the colour span set above and shows no underline.
				ds.setUnderlineText(false);
			}
		}, key1StartIndex, key1StartIndex + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
				Intent intent= new Intent(SplahActivity.this,PrivacyPolicyActivity.class);
				intent.putExtra(AppConstants.getIntentFlagKey(),false);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, key2StartIndex, key2StartIndex + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// A transparent highlight hides the tap flash. LinkMovementMethod is what routes touches
		// to the ClickableSpans; without it the phrases would not respond.
		tipTV.setHighlightColor(0);
		tipTV.setMovementMethod(LinkMovementMethod.getInstance());
		tipTV.setText(spannableString);
		//控制dialog的宽度为屏幕的0.8
		WindowManager wm = getWindowManager();
		Display defaultDisplay = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Example: a 1080 px wide display gives an 864 px wide dialog, since the cast drops any
		// fraction.
		params.width = (int) (defaultDisplay.getWidth() * 0.8);
		dialog.getWindow().setAttributes(params);

		btnExit.setOnClickListener(new ExitClickListener(dialog));

		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// The flag is stored before moving on, so on the next launch check() goes straight
				// to toAds.
				RpApplication.sp().edit().putBoolean(AppConstants.getPrivacyCheckedKey(),true).commit();
				toAds();
			}
		});
	}


	/**
	 * 初始化友盟
	 */
	private final void initUmeng(){
		// Reached only through toAds, so analytics start only after the flag is set or enter is
		// tapped.
		UmengHelper.init(getApplicationContext());
		//友盟统计
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	/**
	 * 获取服务器公告信息
	 */
	public final void getSetverNotice(){
		// Fire-and-forget: NoticeCallback caches or clears the notice whenever the reply arrives,
		// and the splash flow does not wait for it.
		NoticeCallback callBackListener = new NoticeCallback();
		UserModule.getInstance().getSetverNotice(callBackListener);
	}

	/**
	 * 进入广告示例
	 */
	public final void toAds() {
		initUmeng();
		getSetverNotice();
        // The next screen opens 500 ms later whether or not the notice request has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
				Intent intent;
				// A null config, or an ad flag that is null or false, falls back to the default
				// splash screen; the null checks also keep the Boolean from being unboxed as null.
				if (HongbaoConfigHolder.getInstance().getConfig() != null
						&& HongbaoConfigHolder.getInstance().getConfig().getAdGromore() != null
						&&   HongbaoConfigHolder.getInstance().getConfig().getAdGromore()){
					// 如果第三方配置为true 加载聚合广告
					intent = new Intent(SplahActivity.this, MediationSplashActivity.class);
				}else{
					// 穿山甲
					intent = new Intent(SplahActivity.this, CSJSplashActivity.class);
				}
				intent.putExtra(AppConstants.getIntentFlagKey(),true);
                startActivity(intent);
                // finish() removes the launch screen from the back stack; the transition call
                // after it swaps in the fade animation for this switch.
                finish();// 结束当前activity
				overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        }, 500);
    }
}
