/*
 * Serializable holder for proxy pricing settings: two percentages as boxed Integer, which may be
 * null, and the payment amount as an unparsed string.
 */
package com.ixmefen.hongbaotixingtools.api.dto;

import java.io.Serializable;

public class ProxyConfigDTO implements Serializable {

    /**
     * 抽成的比例
     */
    public Integer earnPercent;

    /**
     * Unlike the other fields, id has no getter or setter and is reached only through the public
     * field.
     */
    public Integer id;

    /**
     * 用户支付折扣的比例
     */
    public Integer payDiscountPercent;

    /**
     * 代理人支付的金额
     */
    public String proxyPayFee;

    public Integer getEarnPercent() {
        return earnPercent;
    }

    public Integer getPayDiscountPercent() {
        return payDiscountPercent;
    }

    public String getProxyPayFee() {
        return proxyPayFee;
    }

    public void setEarnPercent(Integer earnPercent) {
        this.earnPercent = earnPercent;
    }

    public void setPayDiscountPercent(Integer payDiscountPercent) {
        this.payDiscountPercent = payDiscountPercent;
    }

    public void setProxyPayFee(String proxyPayFee) {
        this.proxyPayFee = proxyPayFee;
    }
}
