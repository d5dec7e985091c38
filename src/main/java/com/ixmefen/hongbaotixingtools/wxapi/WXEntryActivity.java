/*
 * The WeChat SDK's handleIntent passes WeChat's reply to onResp. From a successful SendAuth reply,
 * its code, the app id and the secret go to getWeiChatInfo, and the JSON body is parsed into a
 * token. bind then sends the access token, openid and unionid to the server. The activity finishes
 * on every path: at once for other or failed replies, after the server's answer, or through
 * loginFailed with a toast.
 */
package com.ixmefen.hongbaotixingtools.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.user.UserModule;
import com.ixmefen.hongbaotixingtools.api.user.entity.WXAccessTokenEntity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import app.concurrent.UserSession;
import app.helpers.JsonUtils;
import app.helpers.ToastUtil;
import app.helpers.WeChatConfig;
import app.helpers.WeChatShare;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WeChat's answer to the login request: the auth code is exchanged for a token, the server binds
 * the WeChat user and the session takes the user.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest reply when the running activity is
        // reused.
        setIntent(intent);
        WeChatShare.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies that are not login replies, and any error code including cancellation, end the
        // activity without a toast.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        UserModule.getInstance().getWeiChatInfo(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // token stays null both for a missing body and for an IOException while reading
                // it, and both cases lead to loginFailed below.
                WXAccessTokenEntity token = null;
                try {
                    if (response.body() != null) {
                        token = JsonUtils.fromJson(response.body().string(), WXAccessTokenEntity.class);
                    }
                } catch (IOException e) {
                    token = null;
                }
                // A token without an openid is treated the same as a missing token.
                if (token == null || TextUtils.isEmpty(token.getOpenId())) {
                    // loginFailed is posted to the UI thread because it shows a toast.
                    runOnUiThread(WXEntryActivity.this::loginFailed);
                    return;
                }
                bind(token);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                runOnUiThread(WXEntryActivity.this::loginFailed);
            }
        }, WeChatConfig.getInstance().getAppId(), WeChatConfig.getInstance().getAppSecret(),
                ((SendAuth.Resp) resp).code, "authorization_code");
    }

    private void bind(WXAccessTokenEntity token) {
        UserModule.getInstance().bindWxInfo(new PKBaseCallBackListener<HongbaoUserDTO>() {
            @Override
            public void onOKResponse(HongbaoUserDTO user) {
                // A null user still finishes the activity and leaves the session's current user
                // unchanged.
                if (user != null) {
                    UserSession.getInstance().setUser(user);
                }
                finish();
            }

            @Override
            public void onServerErrorResponse(ErrorCode errorCode) {
                // A server error shows the same toast as a failed token exchange.
                loginFailed();
            }
        }, token.getAccessToken(), token.getOpenId(), token.getUnionId());
    }

    private void loginFailed() {
        ToastUtil.showToast(this, "微信登录失败，请稍后再试~");
        finish();
    }
}
