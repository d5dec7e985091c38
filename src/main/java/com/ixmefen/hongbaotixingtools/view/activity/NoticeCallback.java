/*
 * Callback for the notice request that keeps the latest notice cached as JSON in the app's shared
 * preferences under the notice key.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoNotice;

import app.constants.AppConstants;

import app.helpers.JsonUtils;

/**
 * 首页服务器返回公告消息
 */
public final class NoticeCallback extends PKBaseCallBackListener<HongbaoNotice> {
    /**
     * A server error leaves any previously cached notice untouched.
     */
    @Override
    public void onServerErrorResponse(@Nullable ErrorCode errorCode) {

    }

    @Override
    public void onOKResponse(@Nullable HongbaoNotice hongbaoNotice) {
        // A null notice or empty content removes the cached entry instead, so an old notice does
        // not linger; commit writes synchronously before returning.
        if(!TextUtils.isEmpty(hongbaoNotice != null ? hongbaoNotice.getContent() : null)){
            RpApplication.sp().edit()
                    .putString(AppConstants.getNoticeKey(), JsonUtils.toJson(hongbaoNotice)).commit();
        }else {
            RpApplication.sp().edit().remove(AppConstants.getNoticeKey()).commit();
        }
    }
}
