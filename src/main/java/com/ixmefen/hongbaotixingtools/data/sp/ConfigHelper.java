package com.ixmefen.hongbaotixingtools.data.sp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Changes settings through {@link LocalizationHelper} and tells every registered listener.
 */
public final class ConfigHelper {

    /**
     * Copy-on-write, so listeners may add or remove themselves while being told, and iteration
     * needs no lock.
     */
    private static final List<ConfigChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * One stateless updater shared by all callers.
     */
    private static final Updater UPDATER = new Updater();

    private ConfigHelper() {
    }

    public static Updater getUpdater() {
        return UPDATER;
    }

    public static void addListener(ConfigChangeListener listener) {
        // Duplicates are kept, so a listener added twice is told twice.
        LISTENERS.add(listener);
    }

    public static void removeListener(ConfigChangeListener listener) {
        // Removes one registration. A listener that isn't registered is ignored.
        LISTENERS.remove(listener);
    }

    public static final class Updater {

        private void change(Consumer<Boolean> save, BiConsumer<ConfigChangeListener, Boolean> tell, boolean open) {
            // Saved first, then each listener is told in registration order on the calling thread.
            save.accept(open);
            // A listener that throws stops the rest from being told, though the value is already
            // saved.
            for (ConfigChangeListener listener : LISTENERS) {
                tell.accept(listener, open);
            }
        }

        public void supportSoundNotify(boolean open) {
            change(LocalizationHelper::supportSoundNotify, ConfigChangeListener::onSoundOpenAction, open);
        }

        public void supportShockNotify(boolean open) {
            change(LocalizationHelper::supportShockNotify, ConfigChangeListener::onShockOpenAction, open);
        }

        public void supportNotification(boolean open) {
            change(LocalizationHelper::supportNotification, ConfigChangeListener::onSupportNotification, open);
        }

        public void supportScreenPacket(boolean open) {
            change(LocalizationHelper::supportScreenPacket, ConfigChangeListener::onSupportScreenPacket, open);
        }

        public void supportEmoticonPacket(boolean open) {
            change(LocalizationHelper::supportEmoticonPacket, ConfigChangeListener::onSupportEmoticonPacket, open);
        }

        public void supportCloseWhenNotPick(boolean open) {
            // The listener method's name differs from the setter's. Each setter pairs one save
            // with one callback.
            change(LocalizationHelper::supportCloseWhenNotPick, ConfigChangeListener::supportCloseWhenNotPickActionAction, open);
        }

        public void supportQQPacket(boolean open) {
            change(LocalizationHelper::supportQQPacket, ConfigChangeListener::onSupportQQPacket, open);
        }

        public void supportAutoOpenEnvelops(boolean open) {
            change(LocalizationHelper::supportAutoOpenEnvelops, ConfigChangeListener::onSupportAutoOpenRedEnvelops, open);
        }

        public void supportGetSelfPacket(boolean open) {
            change(LocalizationHelper::supportGetSelfPacket, ConfigChangeListener::onSupportGetSelfPacket, open);
        }

        public void supportBackToHomeAction(boolean open) {
            change(LocalizationHelper::supportBackToHomeAction, ConfigChangeListener::supportBackToHomeAction, open);
        }

        public void supportHoldOnDetailAction(boolean open) {
            change(LocalizationHelper::supportHoldOnDetailAction, ConfigChangeListener::supportHoldOnDetailAction, open);
        }

        public void supportUnOpenHanZiPacket(boolean open) {
            change(LocalizationHelper::supportUnOpenHanZiPacket, ConfigChangeListener::supportUnOpenHanZiPacket, open);
        }

        public void supportFilterConversation(boolean open) {
            // The filter, accept-only, auto-reply and filter-packet settings save through
            // LocalizationHelper's ...Tag methods.
            change(LocalizationHelper::supportFilterConversationTag, ConfigChangeListener::onSupportFilterConversation, open);
        }

        public void supportOnlyAcceptConversation(boolean open) {
            change(LocalizationHelper::supportOnlyAcceptConversationTag, ConfigChangeListener::supportOnlyAcceptConversationTag, open);
        }

        public void supportAutoReplySetting(boolean open) {
            change(LocalizationHelper::supportAutoReplyTag, ConfigChangeListener::onSupportAutoReplySetting, open);
        }

        public void supportNoPersonPickSetting(boolean open) {
            change(LocalizationHelper::supportNoPersonPick, ConfigChangeListener::onNoPersonPickSetting, open);
        }

        public void supportFilterPacket(boolean open) {
            change(LocalizationHelper::supportFilterPacketTag, ConfigChangeListener::onSupportFilterPacket, open);
        }

        public void supportFloat(boolean open) {
            change(LocalizationHelper::supportFloat, ConfigChangeListener::onSupportFloat, open);
        }
    }
}
