/*
 * Plain holder for one proxy record. Every field is public, and all but id also have a getter and
 * setter, so id is read and written only through the field itself. Values pass through unchanged
 * as strings or a boxed Integer, with no parsing or checks.
 */
package com.ixmefen.hongbaotixingtools.api.dto;

public class HongbaoProxyInfoDTO {

    /**
     * 唯一主键
     */
    public Integer id;

    /**
     * 小程序openId
     */
    public String openId;

    /**
     * 渠道码
     */
    public String proxyCode;

    /**
     * 费率
     */
    public String proxyFee;

    /**
     * 代理人邮箱
     */
    public String proxyMailBox;

    /**
     * 代理人名称
     */
    public String proxyName;

    /**
     * 代理人电话
     */
    public String proxyPhone;

    public String getOpenId() {
        return openId;
    }

    public String getProxyCode() {
        return proxyCode;
    }

    /**
     * Returns the fee as the raw string, so any numeric handling is left to the caller.
     */
    public String getProxyFee() {
        return proxyFee;
    }

    public String getProxyMailBox() {
        return proxyMailBox;
    }

    public String getProxyName() {
        return proxyName;
    }

    public String getProxyPhone() {
        return proxyPhone;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setProxyCode(String proxyCode) {
        this.proxyCode = proxyCode;
    }

    public void setProxyFee(String proxyFee) {
        this.proxyFee = proxyFee;
    }

    public void setProxyMailBox(String proxyMailBox) {
        this.proxyMailBox = proxyMailBox;
    }

    public void setProxyName(String proxyName) {
        this.proxyName = proxyName;
    }

    public void setProxyPhone(String proxyPhone) {
        this.proxyPhone = proxyPhone;
    }
}
