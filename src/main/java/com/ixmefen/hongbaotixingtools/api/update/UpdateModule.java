/*
 * Update-check client kept as an eagerly created singleton; each of its two requests goes straight
 * to the caller's Retrofit callback. The channel config request uses an interface built from
 * NetworkManager's shared Retrofit. The upgrade request builds its own Retrofit with the same base
 * URL and OkHttp client plus a Gson converter.
 */
package com.ixmefen.hongbaotixingtools.api.update;

import android.util.Log;

import com.ixmefen.hongbaotixingtools.api.NetworkManager;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUpdateConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;
import com.ixmefen.hongbaotixingtools.api.proto.Result;
import com.ixmefen.hongbaotixingtools.api.proto.ZSResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateModule {

    public static final String TAG = "UpdateModule";
    public static   UpdateModule instance = new UpdateModule();

    public static UpdateModule getInstance(){
        return instance;
    }

    /**
     * Built while the singleton is initialized, so NetworkManager must already return a configured
     * Retrofit when UpdateModule is first touched.
     */
    public final UpgradeModuleAPI updateModuleAPI = NetworkManager.getInstance().getRetrofit().create(UpgradeModuleAPI.class);


    public void getHongbaoUpdateConfig(Callback<Result<HongbaoUpdateConfigDTO>> callback) {
        Call<Result<HongbaoUpdateConfigDTO>> call = updateModuleAPI.getHongbaoUpdateConfig();
        call.enqueue(callback);
    }

    public void getUpdateInfo(long platform,long cTime,long history,Callback<ZSResult<UpdateDTO>> callback) {
        // When this is null the method only logs and returns, and the callback is never invoked.
        if (updateModuleAPI == null) {
            Log.e(TAG,"初始化 updateModuleAPI 失败");
            return;
        }


        Retrofit newRetrofit = new Retrofit.Builder()
                .baseUrl(NetworkManager.getInstance().getRetrofit().baseUrl()) // 设置网络请求的URL地址
                .addConverterFactory(GsonConverterFactory.create()) // 设置数据解析器
                .client(NetworkManager.getInstance().getmOkHttpClient())
                .build();
        UpgradeModuleAPI uAPI = newRetrofit.create(UpgradeModuleAPI.class);
        // cTime is sent as the version query and history as fixId.
        uAPI.update(platform,cTime,history).enqueue(callback);


    }



}
