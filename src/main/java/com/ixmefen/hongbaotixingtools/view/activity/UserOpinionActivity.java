/*
 * Feedback screen: a TextWatcher keeps the trimmed input in content, and submitting shows a
 * confirmation dialog whose OK action posts the feedback. feedBack builds a JSON body from the
 * session user's nick, open id and app-tagged text, sends it through UserModule, and closes the
 * screen with a thank-you toast on success. Users who are not paid-active get a banner ad. When a
 * VIP config is loaded, the description text shows its customer-service contact. onDestroy
 * dismisses the dialog and destroys the banner.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.user.UserModule;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;

import app.helpers.DisplayUtil;
import app.helpers.ShareIconProvider;
import app.helpers.ToastUtil;

import ad.HongBaoBannerADView;

import ad.AdSdk;

import org.json.JSONObject;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils;

public class UserOpinionActivity extends Activity {


    /**
     * Built on the first submit tap and reused afterwards; onDestroy dismisses it and clears the
     * reference.
     */
    public Dialog feedbackDialog = null;


    /**
     * Trimmed input text, kept current by the TextWatcher; it starts empty, so submit is refused
     * until something is typed.
     */
    public String content = "";

    public HongBaoBannerADView mHongBaoBannerADView = null;


    /**
     * 反馈
     */
    private void feedBack() {
        // Success closes the screen before the toast; server errors are ignored, which leaves the
        // screen open with the text intact.
        PKBaseCallBackListener<Boolean> callBackListener = new PKBaseCallBackListener<Boolean>() {
            @Override
            public void onOKResponse(Boolean aBoolean) {
                finish();
                ToastUtil.showToast(UserOpinionActivity.this, "感谢您的意见反馈");
            }

            @Override
            public void onServerErrorResponse(ErrorCode errorCode) {

            }

        };
        try {
            HongbaoUserDTO hongbaoUserDTO = UserSession.getInstance().getUser();
            JSONObject params = new JSONObject();
            // Without a session user who has a non-empty open id, nothing is sent and no message
            // is shown.
            if (hongbaoUserDTO != null && !TextUtils.isEmpty(hongbaoUserDTO.getOpenId())) {
                params.put("user_nick", hongbaoUserDTO.getUserNick());
                params.put("open_id", hongbaoUserDTO.getOpenId());
                // Example: an app tag of "A" and the text "slow" give the content "A]slow".
                params.put("content", ShareIconProvider.getAppTag() + "]" + content);
                UserModule.getInstance().feedBack(callBackListener,params.toString());
            }
        } catch (Exception e) {
            // JSONObject.put declares a checked JSONException; it is caught here together with any
            // other failure and shown as a toast.
            ToastUtil.showToast(UserOpinionActivity.this,e.getLocalizedMessage());
        }
    }


    public void onClick(View view) {
        // Only the back and submit ids are handled; clicks from any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.but_help_feedback:
                // Because content is already trimmed, whitespace-only input is rejected here as
                // well.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "请输入您的意见反馈~");
                    return;
                }
                View.OnClickListener okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        feedBack();
                    }
                };
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                };

                // The listeners are bound only when the dialog is first built. Both refer to this
                // activity, so reusing the dialog later behaves the same.
                if (feedbackDialog == null) {
                    feedbackDialog = DialogUtils.createDialog(
                            this,
                            "",
                            "",
                            "",
                            "",
                            okListener,
                            cancelListener,
                            true);

                }
                feedbackDialog.show();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        setContentView(R.layout.activity_user_opinion);
        // Paid-active users get no banner, which leaves mHongBaoBannerADView null; onDestroy
        // checks for that.
        if (!UserSession.getInstance().isPaidActive()) {
            mHongBaoBannerADView = new HongBaoBannerADView(this, AdSdk.getInstance().createAdNative(this), findViewById(R.id.express_container));
            // The height keeps a 100:640 ratio to the screen width in dp. For example, 360 dp wide
            // gives 56 dp, because integer division truncates 56.25.
            mHongBaoBannerADView.loadAd("", DisplayUtil.getScreenWidthDp(), DisplayUtil.getScreenWidthDp() * 100 / 640);
        }

        EditText contentEditText = findViewById(R.id.help_feedback);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    // Runs on every edit, so content always matches the box as it currently reads,
                    // trimmed.
                    content = charSequence.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Without a loaded VIP config, the layout's own description text stays in place.
        if (VipConfigHolder.getInstance().getConfig() != null) {
            TextView feedbackTextView = findViewById(R.id.feed_back_desc);
            feedbackTextView.setText(String.format("○  使用问题, 请添加客服微信：%s \n○  我们会不断迭代版本，适配微信新版本的改动，目前支持市面上所有微信版本。\n ",
                    VipConfigHolder.getInstance().getConfig().getCustomerService()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaking the dialog window once the activity is destroyed.
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
            feedbackDialog = null;
        }
        if (mHongBaoBannerADView != null){
            mHongBaoBannerADView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so only back has an effect: it finishes the screen, and every key
        // reports false.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return false;
    }


}
