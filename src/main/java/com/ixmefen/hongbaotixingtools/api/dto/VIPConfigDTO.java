package com.ixmefen.hongbaotixingtools.api.dto;

/**
 * VIP plan prices in yuan (an empty price hides its plan) and the customer-service WeChat id.
 */
public class VIPConfigDTO {

    public String oneMonth;

    public String sixMonth;

    public String oneYear;

    /**
     * The name is kept as it is, because Gson matches the JSON key by the field name.
     */
    public String forErver;

    /**
     * 客服微信
     */
    public String customerService;

    public String getCustomerService() {
        return customerService;
    }
}
