package com.ixmefen.hongbaotixingtools.data;

/**
 * A QQ notification: the conversation's title and the message text.
 */
public class QQConversationMessage extends ConversationMessage {

    public QQConversationMessage(String title, String content) {
        super(title, content);
    }

    @Override
    protected String packetMark() {
        // Only the mark differs, so isClickMessage matches QQ red packets.
        return "[QQ红包]";
    }
}
