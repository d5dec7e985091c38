package com.ixmefen.hongbaotixingtools.api.dto;

import java.util.Date;

/**
 * The user as the server keeps it: WeChat identity, VIP expiry and whether the user ever paid.
 */
public class HongbaoUserDTO {

    /**
     * 唯一主键
     */
    public Integer id;

    /**
     * 微信openId
     */
    public String openId;

    /**
     * 微信昵称
     */
    public String userNick;

    /**
     * 会员到期时间
     */
    public Date expireTime;

    /**
     * 是否付费过
     */
    public boolean hasPaid;

    /**
     * Boxed types, so a missing id reads as null.
     */
    public Integer getId() {
        return id;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserNick() {
        return userNick;
    }

    public Date getExpireTime() {
        // Null when the server's JSON has no expiry.
        return expireTime;
    }

    public boolean getHasPaid() {
        return hasPaid;
    }
}
