/*
 * Feeds Retrofit responses and failures straight into PKBaseCallBackListener and
 * ZSBaseCallBackListener, through minimal subclasses that record what reaches onOKResponse or
 * onServerErrorResponse. The call argument is null throughout, so these paths do not read it. The
 * tests pin the outcome-to-ErrorCode mapping: success values go to onOKResponse, unsuccessful
 * bodies and HTTP errors get positive codes with fixed or body messages, and transport exceptions
 * get negative codes.
 */
package com.ixmefen.hongbaotixingtools.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ZSBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.proto.Result;
import com.ixmefen.hongbaotixingtools.api.proto.ZSResult;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CallBackListenerTest {

    /**
     * Keeps the last value each callback received, so a test can tell which path ran and that the
     * other stayed null.
     */
    static class PK extends PKBaseCallBackListener<String> {
        String ok;
        ErrorCode error;

        @Override
        public void onOKResponse(String body) {
            ok = body;
        }

        @Override
        public void onServerErrorResponse(ErrorCode errorCode) {
            error = errorCode;
        }
    }

    static class ZS extends ZSBaseCallBackListener<String> {
        String ok;
        ErrorCode error;

        @Override
        public void onOKResponse(String body) {
            ok = body;
        }

        @Override
        public void onServerErrorResponse(ErrorCode errorCode) {
            error = errorCode;
        }
    }

    /**
     * Builds an unsuccessful Retrofit response with the given status and a one-character text
     * body.
     */
    private static <T> Response<T> httpError(int code) {
        return Response.error(code, ResponseBody.create(MediaType.parse("text/plain"), "x"));
    }

    private static void assertError(ErrorCode error, int code, String message) {
        assertEquals(code, error.getCode());
        assertEquals(message, error.getMessage());
    }

    @Test
    public void successfulBodiesReachOnOKResponse() {
        PK pk = new PK();
        pk.onResponse(null, Response.success(Result.<String>create().setVal("v")));
        assertEquals("v", pk.ok);
        assertNull(pk.error);

        ZS zs = new ZS();
        zs.onResponse(null, Response.success(ZSResult.<String>create().setVal("z")));
        assertEquals("z", zs.ok);
        assertNull(zs.error);
    }

    @Test
    public void unsuccessfulBodiesAndHttpErrorsReachOnServerErrorResponse() {
        // The code given to the Result constructor does not appear in the report; PK reports 2500
        // with the body's errmsg.
        Result<String> failed = new Result<>(3);
        failed.setErrmsg("bad");
        PK pk = new PK();
        pk.onResponse(null, Response.success(failed));
        assertError(pk.error, 2500, "bad");

        ZS zs = new ZS();
        // A ZSResult with no value set counts as unsuccessful and is reported as 200 with the
        // generic server message.
        zs.onResponse(null, Response.success(ZSResult.<String>create()));
        assertError(zs.error, 200, "服务器异常，请稍后再试...");

        // Both listeners map each HTTP status to the same code and message; for example, 504 gives
        // code 504 with the timeout text.
        int[] codes = {502, 504, 404, 400, 500};
        String[] messages = {"服务端重启中...", "网络连接超时，请稍后再试...", "请升级APP，体验最新功能", "请求参数异常", "服务器异常，请稍后再试..."};
        for (int i = 0; i < codes.length; i++) {
            pk = new PK();
            pk.onResponse(null, CallBackListenerTest.<Result<String>>httpError(codes[i]));
            assertError(pk.error, codes[i], messages[i]);
            zs = new ZS();
            zs.onResponse(null, CallBackListenerTest.<ZSResult<String>>httpError(codes[i]));
            assertError(zs.error, codes[i], messages[i]);
        }
    }

    @Test
    public void transportFailuresGetNegativeCodes() {
        // Timeout gives -2, unknown host -3 and connect failure -4, each with its own message. Any
        // other IOException gives -5 and passes its own message through, "boom" here.
        Throwable[] failures = {new SocketTimeoutException(), new UnknownHostException(), new ConnectException(), new IOException("boom")};
        int[] codes = {-2, -3, -4, -5};
        String[] messages = {"网络请求超时，请检查您的网络设置", "非法请求，请确认", "网络设置错误，请查看是否设置代理", "boom"};
        for (int i = 0; i < failures.length; i++) {
            PK pk = new PK();
            pk.onFailure(null, failures[i]);
            assertError(pk.error, codes[i], messages[i]);
            ZS zs = new ZS();
            zs.onFailure(null, failures[i]);
            assertError(zs.error, codes[i], messages[i]);
        }
    }
}
