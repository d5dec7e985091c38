package com.ixmefen.hongbaotixingtools.api.dto;

/**
 * One reward of an agent: the paying user, what they paid and the agent's reward, in yuan.
 */
public class HongbaoProxyRecordDTO {

    public String userNick;

    public String payMoney;

    public String rewardFee;

    @Override
    public String toString() {
        // The amounts are printed as the text the server sent.
        return "HongbaoProxyRecordDTO [userNick=" + userNick + ", payMoney=" + payMoney + ", rewardFee=" + rewardFee + "]";
    }
}
