package com.ixmefen.hongbaotixingtools.data.db;

/**
 * One red packet the app saw: the conversation it came in, the message and when, in milliseconds.
 */
public class PacketRecord {

    public String title;
    public String content;
    /**
     * Milliseconds. The repository returns records in descending order of this value.
     */
    public long time;
}
