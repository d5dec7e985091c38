/*
 * Runs UserModule and UpdateModule requests against StubServer, which the rule restarts for each
 * test. Because callbacks arrive asynchronously, each test uses await to idle the main looper
 * until a condition polled on stored results holds. Later steps in the sign-in test reuse values
 * from earlier responses, so its order matters.
 */
package com.ixmefen.hongbaotixingtools.api.user;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ZSBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;
import com.ixmefen.hongbaotixingtools.api.update.UpdateModule;
import com.ixmefen.hongbaotixingtools.api.user.entity.WXAccessTokenEntity;
import com.ixmefen.hongbaotixingtools.view.activity.NoticeCallback;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import app.constants.AppConstants;
import app.helpers.WeChatConfig;
import okhttp3.ResponseBody;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Records the success body or the error in atomic references that the await conditions read.
     */
    static class Listener<T> extends PKBaseCallBackListener<T> {
        final AtomicReference<T> ok = new AtomicReference<>();
        final AtomicReference<ErrorCode> error = new AtomicReference<>();

        @Override
        public void onOKResponse(T body) {
            ok.set(body);
        }

        @Override
        public void onServerErrorResponse(ErrorCode errorCode) {
            error.set(errorCode);
        }
    }

    @Test
    public void noticeIsStoredAndRemovedWhenTheServersNoticeIsEmpty() {
        // NoticeCallback stores the server's notice under the notice key; StubServer's default
        // notice contains the text awaited here.
        UserModule.getInstance().getSetverNotice(new NoticeCallback());
        await(() -> RpApplication.sp().getString(AppConstants.getNoticeKey(), "").contains("正常运行"));

        // Emptying StubServer's notice content makes the next fetch remove the stored key.
        StubServer.data().notice.content = "";
        UserModule.getInstance().getSetverNotice(new NoticeCallback());
        await(() -> !RpApplication.sp().contains(AppConstants.getNoticeKey()));
    }

    @Test
    public void aStoppedServerReachesOnServerErrorResponse() {
        // With the server stopped, nothing listens on the port, so the connect fails and the
        // listener maps it to -4 with the proxy hint message.
        StubServer.stop();
        Listener<HongbaoUserDTO> listener = new Listener<>();
        UserModule.getInstance().getUserInfo(listener, "openid-x");
        await(() -> listener.error.get() != null);
        assertEquals(-4, listener.error.get().getCode());
        assertEquals("网络设置错误，请查看是否设置代理", listener.error.get().getMessage());
    }

    /**
     * Records successes only and drops errors, so a failing request shows up as an await timeout.
     */
    private static ZSBaseCallBackListener<UpdateDTO> record(AtomicReference<UpdateDTO> into) {
        return new ZSBaseCallBackListener<UpdateDTO>() {
            @Override
            public void onOKResponse(UpdateDTO body) {
                into.set(body);
            }

            @Override
            public void onServerErrorResponse(ErrorCode errorCode) {
            }
        };
    }

    @Test
    public void updateInfoIsThePlatformsRecord() {
        AtomicReference<UpdateDTO> speedUp = new AtomicReference<>();
        AtomicReference<UpdateDTO> weWork = new AtomicReference<>();
        // Ids 5 and 6 with the same other arguments must each return StubServer's record stored
        // under that id as a string key, and the two records have different urls.
        UpdateModule.getInstance().getUpdateInfo(5L, 1000000L, 0L, record(speedUp));
        UpdateModule.getInstance().getUpdateInfo(6L, 1000000L, 0L, record(weWork));
        await(() -> speedUp.get() != null && weWork.get() != null);
        assertEquals(StubServer.data().updates.get("5").getVersionName(), speedUp.get().getVersionName());
        assertEquals(StubServer.data().updates.get("6").getVersionName(), weWork.get().getVersionName());
        assertNotEquals(speedUp.get().getUrl(), weWork.get().getUrl());
    }

    @Test
    public void wechatSignInBindsAUserTheServerKeeps() {
        AtomicReference<WXAccessTokenEntity> token = new AtomicReference<>();
        // Parses the raw body with Gson into WXAccessTokenEntity. A failed call leaves the
        // reference null, so the await below times out.
        UserModule.getInstance().getWeiChatInfo(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    token.set(new Gson().fromJson(response.body().string(), WXAccessTokenEntity.class));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        }, WeChatConfig.getInstance().getAppId(), WeChatConfig.getInstance().getAppSecret(), "code-1", "authorization_code");
        await(() -> token.get() != null);
        assertFalse(token.get().getOpenId().isEmpty());

        // Binding with the token's access token, openid and unionid must return a user with the
        // same openid and leave that user in StubServer's users map.
        Listener<HongbaoUserDTO> bound = new Listener<>();
        UserModule.getInstance().bindWxInfo(bound, token.get().getAccessToken(), token.get().getOpenId(), token.get().getUnionId());
        await(() -> bound.ok.get() != null);
        assertEquals(token.get().getOpenId(), bound.ok.get().getOpenId());
        assertTrue(StubServer.users().containsKey(token.get().getOpenId()));

        // A later lookup by openid returns the kept user, checked by its nick matching the bind
        // result.
        Listener<HongbaoUserDTO> later = new Listener<>();
        UserModule.getInstance().getUserInfo(later, token.get().getOpenId());
        await(() -> later.ok.get() != null);
        assertEquals(bound.ok.get().getUserNick(), later.ok.get().getUserNick());
    }
}
