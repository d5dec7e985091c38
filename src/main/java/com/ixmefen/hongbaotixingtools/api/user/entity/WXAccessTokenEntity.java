package com.ixmefen.hongbaotixingtools.api.user.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's answer to an OAuth code: the access token and the user's openid and unionid.
 */
public class WXAccessTokenEntity {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("openid")
    public String openId;

    @SerializedName("unionid")
    public String unionId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
