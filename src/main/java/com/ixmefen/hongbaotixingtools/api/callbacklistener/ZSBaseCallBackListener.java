/*
 * Follows the same flow as the Result-based listener, but for ZSResult<T>. onResponse unwraps a
 * successful body into onOKResponse, while onFailure and handleErrorResponseBody turn transport
 * failures and error replies into an ErrorCode for onServerErrorResponse. The difference is on the
 * error path, which can pass on an ErrorCode object carried by the body itself instead of building
 * one from a message. A 2xx reply with a null body still reaches neither hook.
 */
package com.ixmefen.hongbaotixingtools.api.callbacklistener;

import android.util.Log;

import com.ixmefen.hongbaotixingtools.api.proto.ZSResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ZSBaseCallBackListener<T> implements Callback<ZSResult<T>> {
    public String TAG = ZSBaseCallBackListener.class.getSimpleName();

    public abstract void onOKResponse(T body);

    @Override
    public void onFailure(Call<ZSResult<T>> call, Throwable t) {
        int code;
        String message;
        // Codes -2, -3 and -4 mark a timeout, an unknown host and a failed connection; any other
        // throwable gets -5 and its localized message, which may be null.
        if (t instanceof SocketTimeoutException) {
            code = -2;
            message = "网络请求超时，请检查您的网络设置";
        } else if (t instanceof UnknownHostException) {
            code = -3;
            message = "非法请求，请确认";
        } else if (t instanceof ConnectException) {
            code = -4;
            message = "网络设置错误，请查看是否设置代理";
        } else {
            // 未知错误
            message = t.getLocalizedMessage();
            code = -5;
        }

        ErrorCode errorInfo = new ErrorCode(code, message);
        onServerErrorResponse(errorInfo);
    }

    private void handleErrorResponseBody(Call<ZSResult<T>> call, Response<ZSResult<T>> response){
        if (null == response) return;
        try {
            ErrorCode error = null;
            // A 2xx body whose isSucc() is false passes on the body's own error code and message.
            if (response.isSuccessful() && response.body() != null && response.body().getErrorCode() != null) {
                error = response.body().getErrorCode();
            } else if (response.code() == 502) {
                error = new ErrorCode(502, "服务端重启中...");
            } else if (response.code() == 504) {
                error = new ErrorCode(504, "网络连接超时，请稍后再试...");
            } else if (response.code() == 404) {
                error = new ErrorCode(404, "请升级APP，体验最新功能");
            } else if (response.code() == 400) {
                error = new ErrorCode(400, "请求参数异常");
            } else {
                error = new ErrorCode(response.code(), "服务器异常，请稍后再试...");
            }
            // This call runs inside the try, so an exception thrown by the subclass's handler is
            // logged under TAG and not passed back to Retrofit.
            onServerErrorResponse(error);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onResponse(Call<ZSResult<T>> call, Response<ZSResult<T>> response) {
        if (response != null) {
            if (response.isSuccessful()) {
                ZSResult<T> body = response.body();
                if (body != null) {
                    if (body.isSucc()) {
                        onOKResponse(body.value());
                    } else {
                        // ok, but errmsg
                        handleErrorResponseBody(call, response);
                    }
                }
            } else {
                handleErrorResponseBody(call, response);
            }
        }
    }

    public abstract void onServerErrorResponse(ErrorCode errorCode);
}
