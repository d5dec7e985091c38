package com.ixmefen.hongbaotixingtools.data;

/**
 * A QQ notification: the conversation's title and the message text.
 */
public class QQConversationMessage {

    public static final String PACKET_MARK = "[QQ红包]";

    public final String title;
    public final String content;

    public QQConversationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Whether the message announces a red packet, so that its notification is opened.
     */
    public boolean isClickMessage() {
        return content.contains(PACKET_MARK);
    }
}
