package com.ixmefen.hongbaotixingtools.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.concurrent.UserSession;
import app.helpers.WeChatShare;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays WeChat's part: delivers a response to the app's WeChat callback activity as WeChat would.
 */
public final class WeChatPlayer {

    private WeChatPlayer() {
    }

    /**
     * Puts a WeChat in place of the one that isn't installed: it accepts every request the app
     * sends and keeps it; the returned list fills as the app sends.
     */
    public static List<BaseReq> install() {
        // Live list: it fills as the app sends, so a test reads it after the app acts.
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI real = WeChatShare.getInstance().getApi();
        // Swaps the api field for a proxy: sendReq is recorded and answered true, every other call
        // goes to the real api.
        WeChatShare.getInstance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.invoke(real, args);
                });
        return sent;
    }

    /**
     * Logs a user in as WeChat's login would, through the app's WXEntryActivity and the server.
     */
    public static String login(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        respond(WXEntryActivity.class, resp);
        // Wait until the session holds a user before reading its openId.
        com.ixmefen.hongbaotixingtools.StubServerRule.await(() -> UserSession.getInstance().getUser() != null);
        return UserSession.getInstance().getUser().getOpenId();
    }

    public static <T extends Activity> T respond(Class<T> entryActivity, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 638058496;
        String appPackage = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entryActivity);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", appPackage);
        // The checksum is built from the same content, SDK version and package put in above, so
        // all of them must stay in step.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, appPackage));
        // setup() creates, starts and resumes the activity with this intent before it is returned.
        return Robolectric.buildActivity(entryActivity, intent).setup().get();
    }
}
