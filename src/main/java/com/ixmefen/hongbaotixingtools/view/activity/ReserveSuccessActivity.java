/*
 * Confirms a completed reservation payment, reports it to the server and, when a proxy invitation
 * code came with the intent, reports a proxy reward as well. onCreate reads the paid amount and
 * proxy code from intent extras and shows the amount, reduced by the stored proxy discount when
 * one applies. It then takes the current session user and starts both reports, which are sent
 * independently. Each report needs a session user with a non-empty open id and otherwise sends
 * nothing. A successful payment report replaces the session user with the server's copy. The
 * back-home button returns to MainActivity.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO;
import com.ixmefen.hongbaotixingtools.api.user.UserModule;

import app.constants.AppConstants;

import app.concurrent.UserSession;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.helpers.JsonUtils;
import app.helpers.ToastUtil;

import org.json.JSONObject;

public class ReserveSuccessActivity extends AppCompatActivity {

    //代理邀请码
    public String proxyCode;

    //代理返现配置
    public ProxyConfigDTO mProxyConfigDTO = null;

    //预定支付金额
    public String mMoneyPay;
    /**
     * Session user taken in onCreate; both reports send its open id.
     */
    public HongbaoUserDTO userWxInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_home:
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                // closes the activities above it instead of stacking a new copy; finish() also
                // removes this screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_success);
        setTitle("");

        mMoneyPay = getIntent().getStringExtra(AppConstants.payMoneyExtraKey());
        proxyCode = getIntent().getStringExtra(AppConstants.proxyCodeExtraKey());
        if (!TextUtils.isEmpty(proxyCode)) {
            String config = RpApplication.sp().getString(AppConstants.proxyConfigKey(), "");
            // The proxy config is read as JSON from shared preferences, defaulting to an empty
            // string. A null config or a discount of zero or less shows the raw amount. Otherwise
            // the shown amount is pay * (100 - percent) * 0.01 rounded HALF_UP to two places; for
            // example "9.9" at 15 percent gives 9.9 * 85 * 0.01 = 8.415, shown as 8.42.
            mProxyConfigDTO = JsonUtils.fromJson(config, ProxyConfigDTO.class);
            //显示支付的金额元
            if (mProxyConfigDTO != null && mProxyConfigDTO.getPayDiscountPercent() > 0) {
                ((TextView) findViewById(R.id.success_icon)).setText(String.format("您已成功支付%s元", new BigDecimal(mMoneyPay).multiply(new BigDecimal(100 - mProxyConfigDTO.getPayDiscountPercent())).multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP).toString()));
            } else {
                ((TextView) findViewById(R.id.success_icon)).setText(String.format("您已成功支付%s元", mMoneyPay));
            }

        } else {
            //显示支付的金额元
            ((TextView) findViewById(R.id.success_icon)).setText(String.format("您已成功支付%s元", mMoneyPay));
        }
        // Read after the amount is shown and before either report, because both requests are built
        // from this user.
        userWxInfo = UserSession.getInstance().getUser();
        // The payment report is always attempted, and the reward report only when a proxy code is
        // present; the order of their responses is not controlled.
        reportPaySuccess();
        if (!TextUtils.isEmpty(proxyCode)) {
            doReward();
        }
    }

    /*
     * 上报代理奖励
     */
    private void doReward() {
        // A successful reward response is ignored; only a server error is shown to the user, as a
        // toast.
        PKBaseCallBackListener<HongbaoProxyInfoDTO> callBack = new PKBaseCallBackListener<HongbaoProxyInfoDTO>() {
            @Override
            public void onServerErrorResponse(ErrorCode errorCode) {
                ToastUtil.showToast(ReserveSuccessActivity.this, "抱歉，我们遇到一个问题，请稍后联系客服~");
            }

            @Override
            public void onOKResponse(HongbaoProxyInfoDTO hongbaoProxyInfoDTO) {
            }
        };
        try {
            JSONObject json = new JSONObject();
            // Without a user or open id the method returns before anything is sent, and no toast
            // is shown.
            if (userWxInfo == null || TextUtils.isEmpty(userWxInfo.getOpenId())) {
                return;
            }
            json.put("open_id", userWxInfo.getOpenId());
            // money_pay is the raw extra from the intent, not the discounted amount shown on
            // screen.
            json.put("money_pay", mMoneyPay);
            json.put("proxy_code", proxyCode);
            // 上报服务器
            UserModule.getInstance().doReward(callBack, json.toString());
        } catch (Exception e) {
            // Failures while building the JSON body are logged and not shown to the user.
            Log.e("ReserveSuccessActivity", e.getLocalizedMessage());
        }
    }

    private void reportPaySuccess() {
        // On success the server's user object replaces the session user; a null body is treated as
        // a payment problem and shown as a toast.
        PKBaseCallBackListener<HongbaoUserDTO> callBack = new PKBaseCallBackListener<HongbaoUserDTO>() {
            @Override
            public void onServerErrorResponse(ErrorCode errorCode) {
                ToastUtil.showToast(ReserveSuccessActivity.this, "抱歉，我们遇到一个问题，请稍后联系客服~");
            }

            @Override
            public void onOKResponse(HongbaoUserDTO userModel) {
                if (userModel != null) {
                    UserSession.getInstance().setUser(userModel);
                } else {
                    ToastUtil.showToast(ReserveSuccessActivity.this, "支付遇到问题，请稍后联系客服~");
                }
            }
        };
        try {
            JSONObject json = new JSONObject();
            // Same guard as in doReward: without an open id nothing is reported.
            if (userWxInfo == null || TextUtils.isEmpty(userWxInfo.getOpenId())) {
                return;
            }
            json.put("open_id", userWxInfo.getOpenId());
            json.put("money_pay", mMoneyPay);
            // 上报服务器
            UserModule.getInstance().reportPaySuccess(callBack, json.toString());
        } catch (Exception e) {
            Log.e("ReserveSuccessActivity", e.getLocalizedMessage());
        }
    }
}
