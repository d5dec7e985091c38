package com.ixmefen.hongbaotixingtools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyRecordDTO;

import java.util.List;

/**
 * An agent's rewards: one row per record with the paying user, what they paid and the reward.
 */
public class ProxyFeeDetailList extends LinearLayout {

    public ProxyFeeDetailList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPackets(List<HongbaoProxyRecordDTO> records) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (HongbaoProxyRecordDTO record : records) {
            View row = inflater.inflate(R.layout.item_proxy_fee, this, false);
            ((TextView) row.findViewById(R.id.proxy_user_nick)).setText(record.userNick);
            ((TextView) row.findViewById(R.id.proxy_pay_money)).setText(record.payMoney);
            ((TextView) row.findViewById(R.id.proxy_reward_fee)).setText(record.rewardFee);
            addView(row);
        }
    }
}
