package com.ixmefen.hongbaotixingtools.data.sp;

/**
 * Told of each setting changed through {@link ConfigHelper#getUpdater()}.
 */
public interface ConfigChangeListener {

    /**
     * Each method gets the new value after it is saved, on the thread that made the change.
     */
    void onSoundOpenAction(boolean open);

    void onShockOpenAction(boolean open);

    void onSupportNotification(boolean open);

    void onSupportScreenPacket(boolean open);

    void onSupportEmoticonPacket(boolean open);

    void supportCloseWhenNotPickActionAction(boolean open);

    void onSupportQQPacket(boolean open);

    void onSupportAutoOpenRedEnvelops(boolean open);

    void onSupportGetSelfPacket(boolean open);

    void supportBackToHomeAction(boolean open);

    void supportHoldOnDetailAction(boolean open);

    void supportUnOpenHanZiPacket(boolean open);

    void onSupportFilterConversation(boolean open);

    void supportOnlyAcceptConversationTag(boolean open);

    void onSupportAutoReplySetting(boolean open);

    void onNoPersonPickSetting(boolean open);

    void onSupportFilterPacket(boolean open);

    void onSupportFloat(boolean open);
}
