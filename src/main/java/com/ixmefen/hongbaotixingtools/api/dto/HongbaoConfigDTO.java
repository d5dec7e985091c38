/*
 * Plain holder for a config reply, with public boxed fields that stay null when a value is absent.
 * The isNowActivity field has two accessor pairs, getIsNowActivity/setIsNowActivity and
 * getNowActivity/setNowActivity, that read and write the same value. The price and free-count
 * fields are kept as strings and are not parsed here.
 */
package com.ixmefen.hongbaotixingtools.api.dto;

public class HongbaoConfigDTO {

    public Integer id;
    public Boolean isAdGromore;
    public Boolean isNowActivity;
    public String newUserActivityPrice;
    public String noVipDayFreeNumber;
    /**
     * Reads isAdGromore; the accessor name drops the "is" prefix.
     */
    public Boolean getAdGromore() {
        return isAdGromore;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsNowActivity() {
        return isNowActivity;
    }

    public String getNewUserActivityPrice() {
        return newUserActivityPrice;
    }

    public String getNoVipDayFreeNumber() {
        return noVipDayFreeNumber;
    }

    public Boolean getNowActivity() {
        return isNowActivity;
    }

    public void setAdGromore(Boolean adGromore) {
        isAdGromore = adGromore;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsNowActivity(Boolean now_activity) {
        this.isNowActivity = now_activity;
    }

    public void setNewUserActivityPrice(String newUserActivityPrice) {
        this.newUserActivityPrice = newUserActivityPrice;
    }

    public void setNoVipDayFreeNumber(String noVipDayFreeNumber) {
        this.noVipDayFreeNumber = noVipDayFreeNumber;
    }

    public void setNowActivity(Boolean nowActivity) {
        isNowActivity = nowActivity;
    }
}
