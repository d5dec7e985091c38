/*
 * Retrofit endpoint declarations for update checks: one returns channel update config wrapped in
 * Result, the other returns upgrade info wrapped in ZSResult.
 */
package com.ixmefen.hongbaotixingtools.api.update;

import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUpdateConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;
import com.ixmefen.hongbaotixingtools.api.proto.Result;
import com.ixmefen.hongbaotixingtools.api.proto.ZSResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradeModuleAPI {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL, unlike the relative upgrade path below.
     */
    @GET("/app/order/channel_update_config") // 路径地址
    Call<Result<HongbaoUpdateConfigDTO>> getHongbaoUpdateConfig();

    /**
     *
     * @param platform 平台
     * @param cTime 依据版本进行检查
     */
    @GET("app/apps/upgrade")
    Call<ZSResult<UpdateDTO>> update(@Query("platform") long platform, @Query("version") long cTime, @Query("fixId") long fixId);

}
