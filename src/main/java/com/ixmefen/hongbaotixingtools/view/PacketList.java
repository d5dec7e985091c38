package com.ixmefen.hongbaotixingtools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.data.db.PacketRecord;

import java.util.Date;
import java.util.List;

import app.helpers.DateUtils;

/**
 * The red-packet history: one row per record, in the order given, or a line saying there is none.
 */
public class PacketList extends LinearLayout {

    public PacketList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPackets(List<PacketRecord> packets) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (PacketRecord packet : packets) {
            View row = inflater.inflate(R.layout.item_packet_record, this, false);
            ((TextView) row.findViewById(R.id.packet_title)).setText(packet.title);
            ((TextView) row.findViewById(R.id.packet_content)).setText(packet.content);
            ((TextView) row.findViewById(R.id.packet_time))
                    .setText(DateUtils.formatDate(new Date(packet.time), "yyyy-MM-dd HH:mm"));
            addView(row);
        }
    }

    public void showEmpty() {
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.item_packet_empty, this, false));
    }
}
