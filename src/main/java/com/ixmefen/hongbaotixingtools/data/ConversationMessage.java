package com.ixmefen.hongbaotixingtools.data;

/**
 * A WeChat notification: the conversation's title and the message text.
 */
public class ConversationMessage {

    public final String title;
    public final String content;

    public ConversationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * The text a message carrying a red packet shows.
     */
    protected String packetMark() {
        // Subclasses override this to match their own app's mark.
        return "[微信红包]";
    }

    /**
     * Whether the message announces a red packet, so that its notification is opened.
     */
    public boolean isClickMessage() {
        // A plain substring match, so any text containing the mark counts. A null content throws.
        return content.contains(packetMark());
    }
}
