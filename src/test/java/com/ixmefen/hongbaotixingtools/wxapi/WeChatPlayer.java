package com.ixmefen.hongbaotixingtools.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays WeChat's part: delivers a response to the app's WeChat callback activity as WeChat would.
 */
public final class WeChatPlayer {

    private WeChatPlayer() {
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
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, appPackage));
        return Robolectric.buildActivity(entryActivity, intent).setup().get();
    }
}
