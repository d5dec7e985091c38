/*
 * Account, payment, proxy and notice client for the app's server, held as an eagerly created
 * singleton. Each method turns its arguments into a call on the shared UserModuleApi, built once
 * from NetworkManager's Retrofit, and enqueues it. The request therefore runs asynchronously, and
 * the caller's callback receives either the parsed Result or the failure. Methods that take a data
 * string send it unchanged as a JSON request body, so the caller must already have serialized it.
 * Only the WeChat token lookup uses a separately built Retrofit.
 */
package com.ixmefen.hongbaotixingtools.api.user;

import com.ixmefen.hongbaotixingtools.api.NetworkManager;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoNotice;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyRecordDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;
import com.ixmefen.hongbaotixingtools.api.proto.Result;

import java.util.List;

import payment.WechatPayOrder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserModule {

    /**
     * A mutable public static field: the getter returns whatever is stored here, so reassigning it
     * swaps the module for every caller.
     */
    public static UserModule instance = new UserModule();

    public static UserModule getInstance() {
        return instance;
    }

    public final String TAG = UserModule.class.getSimpleName();

    /**
     * Created when the singleton is constructed at class load, so NetworkManager must be ready
     * before UserModule is first referenced.
     */
    public final UserModuleApi userModuleApi = NetworkManager.getInstance().getRetrofit().create(UserModuleApi.class);

    /**
     * The method returns at once, and the user info arrives only through the callback; openId goes
     * out as the openId query parameter.
     */
    public void getUserInfo(Callback<Result<HongbaoUserDTO>> callback, String openId) {
        Call<Result<HongbaoUserDTO>> userInfoCall = userModuleApi.getUserInfo(openId);
        userInfoCall.enqueue(callback);
    }

    public void getHongBaoConfig(Callback<Result<HongbaoConfigDTO>> callback) {
        Call<Result<HongbaoConfigDTO>> userInfoCall = userModuleApi.getHongBaoConfig();
        userInfoCall.enqueue(callback);
    }

    public void getVIPConfig(Callback<Result<VIPConfigDTO>> callback) {
        Call<Result<VIPConfigDTO>> userInfoCall = userModuleApi.getVIPConfig();
        userInfoCall.enqueue(callback);
    }


    public void getProxyFeeConfig(Callback<Result<ProxyConfigDTO>> callback) {
        Call<Result<ProxyConfigDTO>> proxyConfigCall = userModuleApi.getProxyFeeConfig();
        proxyConfigCall.enqueue(callback);
    }

    /**
     * The per-user proxy lookups here all send openId as a query parameter. Finished and
     * unfinished reward lists come from separate endpoints rather than being filtered on the
     * client.
     */
    public void getYourProxyInfo(Callback<Result<ProxyInfoDTO>> callback, String openId) {
        Call<Result<ProxyInfoDTO>> proxyConfigCall = userModuleApi.getYourProxyInfo(openId);
        proxyConfigCall.enqueue(callback);
    }

    public void getYourProxyFinishedRewardList(Callback<Result<List<HongbaoProxyRecordDTO>>> callback, String openId) {
        Call<Result<List<HongbaoProxyRecordDTO>>> proxyConfigCall = userModuleApi.getYourProxyFinishedRewardList(openId);
        proxyConfigCall.enqueue(callback);
    }

    public void getYourProxyUnFinishedRewardList(Callback<Result<List<HongbaoProxyRecordDTO>>> callback, String openId) {
        Call<Result<List<HongbaoProxyRecordDTO>>> proxyConfigCall = userModuleApi.getYourProxyUnFinishedRewardList(openId);
        proxyConfigCall.enqueue(callback);
    }


    public void getSetverNotice(Callback<Result<HongbaoNotice>> callback) {
        Call<Result<HongbaoNotice>> userInfoCall = userModuleApi.getSetverNotice();
        userInfoCall.enqueue(callback);
    }


    /**
     * Builds a fresh Retrofit with the shared base URL and a Gson converter but without
     * NetworkManager's OkHttp client, so Retrofit makes a default client and none of the shared
     * client's settings apply. The local userModuleApi shadows the field. The reply is a raw
     * ResponseBody that the caller parses.
     */
    public void getWeiChatInfo(Callback<ResponseBody> callback, String appId, String secret, String code, String granType) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkManager.getInstance().getRetrofit().baseUrl()) // 设置网络请求的URL地址
                .addConverterFactory(GsonConverterFactory.create()) // 设置数据解析器
                .build();
        UserModuleApi userModuleApi = retrofit.create(UserModuleApi.class);

        // The four strings map in order to the appid, secret, code and grant_type query
        // parameters.
        Call<ResponseBody> wxInfoCall = userModuleApi.getWeiChatInfo(appId, secret, code, granType);

        wxInfoCall.enqueue(callback);
    }

    /**
     * Platform is fixed to 1 here, and umTocken is sent as the uMTocken query parameter.
     */
    public void bindWxInfoWithUMTocken(Callback<Result<HongbaoUserDTO>> callback, String accessToken, String openId, String unionId, String umTocken) {
        Call<Result<HongbaoUserDTO>> userInfoCall = userModuleApi.bindWxInfoWithUMTocken(accessToken, openId, unionId, 1,umTocken);
        userInfoCall.enqueue(callback);
    }

    /**
     * Binds by nickname alone, sent as userNick, with no token or platform.
     */
    public void bindWxInfoByNick(Callback<Result<HongbaoUserDTO>> callback, String nick) {
        Call<Result<HongbaoUserDTO>> userInfoCall = userModuleApi.bindWxInfoByNick(nick);
        userInfoCall.enqueue(callback);
    }

    public void bindWxInfo(Callback<Result<HongbaoUserDTO>> callback, String accessToken, String openId, String unionId) {

        // Same as bindWxInfoWithUMTocken without the extra token; platform is again fixed to 1.
        Call<Result<HongbaoUserDTO>> userInfoCall = userModuleApi.bindWxInfo(accessToken, openId, unionId, 1);
        userInfoCall.enqueue(callback);
    }


    public void reportPaySuccess(Callback<Result<HongbaoUserDTO>> callback, String data) {
        // data must already be JSON text; it is encoded as UTF-8 and posted as is. Each
        // JSON-posting method below repeats this pattern for its own endpoint.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<HongbaoUserDTO>> userInfoCall = userModuleApi.reportPaySuccess(requestBody);
        userInfoCall.enqueue(callback);
    }

    /**
     * Posts to pay_proxy_only_money and yields proxy info, as reportPayProxySuccess does through
     * pay_proxy_report.
     */
    public void reportPayProxyOnlyMoney(Callback<Result<HongbaoProxyInfoDTO>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<HongbaoProxyInfoDTO>> userInfoCall = userModuleApi.reportPayProxyOnlyMoney(requestBody);
        userInfoCall.enqueue(callback);
    }

    public void reportPayProxySuccess(Callback<Result<HongbaoProxyInfoDTO>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<HongbaoProxyInfoDTO>> proxyInfoCall = userModuleApi.reportPayProxySuccess(requestBody);
        proxyInfoCall.enqueue(callback);
    }


    /**
     * The created order comes back as a plain String payload inside Result.
     */
    public void makeOrder(Callback<Result<String>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<String>> makeOrderCall = userModuleApi.makeOrder(requestBody);
        makeOrderCall.enqueue(callback);
    }

    public void aliPayProxy(Callback<Result<String>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<String>> makeOrderCall = userModuleApi.aliPayProxy(requestBody);
        makeOrderCall.enqueue(callback);
    }

    /**
     * Gson parses the reply payload into a WechatPayOrder inside Result.
     */
    public void payByWx(Callback<Result<WechatPayOrder>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<WechatPayOrder>> wxPrePayInfoCall = userModuleApi.payByWx(requestBody);
        wxPrePayInfoCall.enqueue(callback);
    }


    /**
     * This and feedBack carry only a Boolean payload. errno and data are independent fields, so
     * check both isSucc and the value.
     */
    public void reportFreeTimes(Callback<Result<Boolean>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<Boolean>> reportFreeTimesCall = userModuleApi.reportFreeTimes(requestBody);
        reportFreeTimesCall.enqueue(callback);
    }

    public void bindProxyAccountInfo(Callback<Result<HongbaoProxyInfoDTO>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<HongbaoProxyInfoDTO>> bindProxyAccountCall = userModuleApi.bindProxyAccountInfo(requestBody);
        bindProxyAccountCall.enqueue(callback);
    }

    public void feedBack(Callback<Result<Boolean>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<Boolean>> feedBackCall = userModuleApi.feedBack(requestBody);
        feedBackCall.enqueue(callback);
    }

    /**
     * Unlike the other JSON posts, the doReward endpoint declares no Content-Type header, so the
     * type comes only from this RequestBody's media type.
     */
    public void doReward(Callback<Result<HongbaoProxyInfoDTO>> callback, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<Result<HongbaoProxyInfoDTO>> makeOrderCall = userModuleApi.doReward(requestBody);
        makeOrderCall.enqueue(callback);
    }
}
