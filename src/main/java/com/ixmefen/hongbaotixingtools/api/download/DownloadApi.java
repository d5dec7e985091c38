/*
 * Declares a Retrofit GET whose full or relative URL is passed on each call and which returns the
 * raw ResponseBody.
 */
package com.ixmefen.hongbaotixingtools.api.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadApi {
    // 动态路径操作
    @GET
    Call<ResponseBody> retrofitDownload(@Url String url);
}
