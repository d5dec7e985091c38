/*
 * Retrofit declarations for the user, payment, proxy and notice endpoints that UserModule calls.
 * Most wrap their payload in Result for Gson to fill, while the WeChat token lookup returns a raw
 * ResponseBody. GET endpoints take query parameters, and POST endpoints take a prebuilt
 * RequestBody.
 */
package com.ixmefen.hongbaotixingtools.api.user;

import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoNotice;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyRecordDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.OrderBackDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;
import com.ixmefen.hongbaotixingtools.api.proto.Result;

import java.util.List;

import payment.WechatPayOrder;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserModuleApi {
    /**
     * Paths that start with a slash resolve from the host root and ignore any path segment in the
     * base URL. The sns path for the WeChat lookup has no slash, so it resolves relative to the
     * base URL.
     */
    @GET("/app/order/user_info") // 路径地址
    Call<Result<HongbaoUserDTO>> getUserInfo(@Query("openId") String openId);

    @GET("/app/hongbao/config") // 路径地址
    Call<Result<HongbaoConfigDTO>> getHongBaoConfig();

    @GET("/app/order/vip_config") // 路径地址
    Call<Result<VIPConfigDTO>> getVIPConfig();

    @GET("/app/order/proxy_fee_config") // 路径地址
    Call<Result<ProxyConfigDTO>> getProxyFeeConfig();

    @GET("/app/order/your_proxy_info") // 路径地址
    Call<Result<ProxyInfoDTO>> getYourProxyInfo(@Query("openId") String openId);

    /**
     * Finished, unfinished and combined reward lists are three separate endpoints, each taking the
     * openId query and returning a list of HongbaoProxyRecordDTO.
     */
    @GET("/app/order/your_proxy_finished_reward_list") // 路径地址
    Call<Result<List<HongbaoProxyRecordDTO>>> getYourProxyFinishedRewardList(@Query("openId") String openId);

    @GET("/app/order/your_proxy_unfinished_reward_list") // 路径地址
    Call<Result<List<HongbaoProxyRecordDTO>>> getYourProxyUnFinishedRewardList(@Query("openId") String openId);

    @GET("/app/order/your_proxy_reward_list") // 路径地址
    Call<Result<List<HongbaoProxyRecordDTO>>> getYourProxyRewardList(@Query("openId") String openId);


    /**
     * Each POST in this group sends the caller-built RequestBody as is and also declares a JSON
     * Content-Type header.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/order/pay_report")
    Call<Result<HongbaoUserDTO>> reportPaySuccess(@Body RequestBody data);


    @Headers({"Content-Type: application/json"})
    @POST("/app/order/pay_proxy_report")
    Call<Result<HongbaoProxyInfoDTO>> reportPayProxySuccess(@Body RequestBody data);

    @Headers({"Content-Type: application/json"})
    @POST("/app/order/pay_proxy_only_money")
    Call<Result<HongbaoProxyInfoDTO>> reportPayProxyOnlyMoney(@Body RequestBody data);

    /**
     * reportFreeTimes and feedBack reply with a Boolean in Result, not an object.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/order/use_free_time")
    Call<Result<Boolean>> reportFreeTimes(@Body RequestBody data);




    /**
     * The payload is deserialized into WechatPayOrder from the payment package.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/order/wx_pay")
    Call<Result<WechatPayOrder>> payByWx(@Body RequestBody data);




    /**
     * makeOrder and aliPayProxy both return their payload as a plain String for the caller to
     * interpret.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/order/make_order")
    Call<Result<String>> makeOrder(@Body RequestBody data);

    /**
     * Unlike the other order posts, this one returns an OrderBackDTO payload.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/order/submit")
    Call<Result<OrderBackDTO>> payForVIP(@Body RequestBody data);

    @Headers({"Content-Type: application/json"})
    @POST("/app/order/ali_pay_proxy")
    Call<Result<String>> aliPayProxy(@Body RequestBody data);

    /**
     * Sends proxy account details in the body and replies with HongbaoProxyInfoDTO.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/order/bind_proxy_account")
    Call<Result<HongbaoProxyInfoDTO>> bindProxyAccountInfo(@Body RequestBody data);

    /**
     * The endpoints after this one use mixed forms: the bind calls pass tokens and a platform int
     * as query parameters on GET, and doReward is a POST without the JSON Content-Type header used
     * above.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/order/feed_back")
    Call<Result<Boolean>> feedBack(@Body RequestBody data);


    /**
     * 获取服务器推送消息
     */
    @GET("/app/order/server_notice")
    Call<Result<HongbaoNotice>> getSetverNotice();

    /**
     * 公网上获取微信信息
     */
    @GET("sns/oauth2/access_token")
    Call<ResponseBody> getWeiChatInfo(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * 服务器模块绑定微信信息
     */
    @GET("/app/order/bind_wx_info")
    Call<Result<HongbaoUserDTO>> bindWxInfo(@Query("accessToken") String accessToken, @Query("openId") String openId, @Query("unionId") String unionId, @Query("platform") int platform);


    /**
     * 服务器模块绑定微信信息
     */
    @GET("/app/order/bind_wx_info_with_umtocken")
    Call<Result<HongbaoUserDTO>> bindWxInfoWithUMTocken(@Query("accessToken") String accessToken, @Query("openId") String openId, @Query("unionId") String unionId, @Query("platform") int platform, @Query("uMTocken") String uMTocken);

    /**
     * 服务器模块绑定微信信息
     */
    @GET("/app/order/bind_wx_info_nick")
    Call<Result<HongbaoUserDTO>> bindWxInfoByNick(@Query("userNick") String nick);

    /**
     * 领取奖励
     */
    @POST("/app/order/do_reward")
    Call<Result<HongbaoProxyInfoDTO>> doReward(@Body RequestBody data);
}
