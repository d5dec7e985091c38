package com.ixmefen.hongbaotixingtools.api;

import android.os.Handler;
import android.os.Looper;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's server, whose address is the server_url setting. Callbacks run
 * on the main thread.
 */
public class NetworkManager {

    private static NetworkManager instance;

    /**
     * Synchronized, so concurrent first calls build a single instance.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * One client serves Retrofit and any caller of getmOkHttpClient().
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();

    private final Retrofit retrofit;

    private NetworkManager() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(RpApplication.appContext().getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .callbackExecutor(mainHandler::post)
                .client(mOkHttpClient)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public OkHttpClient getmOkHttpClient() {
        return mOkHttpClient;
    }
}
