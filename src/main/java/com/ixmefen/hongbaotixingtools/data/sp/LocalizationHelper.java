package com.ixmefen.hongbaotixingtools.data.sp;

import com.ixmefen.hongbaotixingtools.RpApplication;

import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;
import app.helpers.JsonUtils;

/**
 * The user's settings, kept in the app's preferences: switches, tag lists and delays.
 */
public final class LocalizationHelper {

    private LocalizationHelper() {
    }

    private static boolean get(String key, boolean defaultValue) {
        return RpApplication.sp().getBoolean(key, defaultValue);
    }

    private static void put(String key, boolean value) {
        RpApplication.sp().edit().putBoolean(key, value).commit();
    }

    private static List<String> getTags(String key) {
        String[] tags = JsonUtils.fromJson(RpApplication.sp().getString(key, ""), String[].class);
        List<String> list = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags) {
                list.add(tag);
            }
        }
        return list;
    }

    private static void putTags(String key, List<String> tags) {
        RpApplication.sp().edit().putString(key, JsonUtils.toJson(tags)).commit();
    }

    public static boolean isSupportOpenRunningPlugin() {
        return get("open_running_plugin", false);
    }

    public static void supportOpenRunningPlugin(boolean support) {
        put("open_running_plugin", support);
    }

    public static boolean isSupportNotification() {
        return get("support_notification", false);
    }

    public static void supportNotification(boolean support) {
        put("support_notification", support);
    }

    public static boolean isSupportFloat() {
        return get("support_float", false);
    }

    public static void supportFloat(boolean support) {
        put("support_float", support);
    }

    public static boolean openSoundNotify() {
        return get("open_sound_notify", true);
    }

    public static void supportSoundNotify(boolean support) {
        put("open_sound_notify", support);
    }

    public static boolean openShockNotify() {
        return get("open_shock_notify", false);
    }

    public static void supportShockNotify(boolean support) {
        put("open_shock_notify", support);
    }

    public static boolean isSupportCloseWhenNotPickActionAction() {
        return get("support_close_when_not_pick", false);
    }

    public static void supportCloseWhenNotPick(boolean support) {
        put("support_close_when_not_pick", support);
    }

    public static boolean isSupportQQPacket() {
        return get("support_qq_packet", false);
    }

    public static void supportQQPacket(boolean support) {
        put("support_qq_packet", support);
    }

    public static boolean isSupportAutoOpenRedEnvelopsAction() {
        return get("support_auto_open_envelops", false);
    }

    public static void supportAutoOpenEnvelops(boolean support) {
        put("support_auto_open_envelops", support);
    }

    public static boolean isSupportGettingSelfPacket() {
        return get("support_get_self_packet", false);
    }

    public static void supportGetSelfPacket(boolean support) {
        put("support_get_self_packet", support);
    }

    public static boolean isSupportBackToHomeAction() {
        return get("support_back_to_home", false);
    }

    public static void supportBackToHomeAction(boolean support) {
        put("support_back_to_home", support);
    }

    public static boolean isSupportHoldOnDetailAction() {
        return get("support_hold_on_detail", false);
    }

    public static void supportHoldOnDetailAction(boolean support) {
        put("support_hold_on_detail", support);
    }

    public static boolean isSupportScreenOnOffPacket() {
        return get("support_screen_on_off_packet", false);
    }

    public static void supportScreenPacket(boolean support) {
        put("support_screen_on_off_packet", support);
    }

    public static boolean isSupportEmoticonOnOffPacket() {
        return get("support_emoticon_packet", false);
    }

    public static void supportEmoticonPacket(boolean support) {
        put("support_emoticon_packet", support);
    }

    public static boolean isSupportUnOpenHanZiPacket() {
        return get("support_un_open_hanzi_packet", false);
    }

    public static void supportUnOpenHanZiPacket(boolean support) {
        put("support_un_open_hanzi_packet", support);
    }

    public static boolean isSupportAddATWhenReplay() {
        return get("support_add_at_when_replay", false);
    }

    public static void supportUnOpenAddATWhenReplay(boolean support) {
        put("support_add_at_when_replay", support);
    }

    public static boolean isSupportFilterConversation() {
        return get("support_filter_conversation", false);
    }

    public static void supportFilterConversationTag(boolean support) {
        put("support_filter_conversation", support);
    }

    public static boolean isSupportOnlyAcceptConversation() {
        return get("support_only_accept_conversation", false);
    }

    public static void supportOnlyAcceptConversationTag(boolean support) {
        put("support_only_accept_conversation", support);
    }

    public static boolean isSupportAutoReplySetting() {
        return get("support_auto_reply", false);
    }

    public static void supportAutoReplyTag(boolean support) {
        put("support_auto_reply", support);
    }

    public static boolean isSupportNoPersonPickAction() {
        return get("support_no_person_pick", false);
    }

    public static void supportNoPersonPick(boolean support) {
        put("support_no_person_pick", support);
    }

    public static boolean isSupportFilterPacket() {
        return get("support_filter_packet", false);
    }

    public static void supportFilterPacketTag(boolean support) {
        put("support_filter_packet", support);
    }

    public static List<String> getFilterPacketTag() {
        return getTags("filter_packet_tags");
    }

    public static void updateFilterPacketTag(List<String> tags) {
        putTags("filter_packet_tags", tags);
    }

    public static List<String> getFilterConversationTag() {
        return getTags("filter_conversation_tags");
    }

    public static void updateFilterConversationTag(List<String> tags) {
        putTags("filter_conversation_tags", tags);
    }

    public static List<String> getOnlyAcceptConversationTag() {
        return getTags("only_accept_conversation_tags");
    }

    public static void updateOnlyAcceptConversationTag(List<String> tags) {
        putTags("only_accept_conversation_tags", tags);
    }

    public static List<String> getAutoReplyTagsTag() {
        return getTags("auto_reply_tags");
    }

    public static void updateAutoReplyTag(List<String> tags) {
        putTags("auto_reply_tags", tags);
    }

    public static List<String> getNoPersonPickTag() {
        return getTags("no_person_pick_tags");
    }

    public static void updateOnlyPickPerson(List<String> tags) {
        putTags("no_person_pick_tags", tags);
    }

    public static int getDelayModel() {
        return RpApplication.sp().getInt("delay_model", AppConstants.delayModelNone());
    }

    public static void setDelayModel(int model) {
        RpApplication.sp().edit().putInt("delay_model", model).commit();
    }

    /**
     * @param inSeconds true for seconds, false for milliseconds
     */
    public static float getDelayTimeSeconds(boolean inSeconds) {
        float seconds = RpApplication.sp().getFloat("delay_time", 1f);
        return inSeconds ? seconds : seconds * 1000;
    }

    public static void setDelayTime(float seconds) {
        RpApplication.sp().edit().putFloat("delay_time", seconds).commit();
    }

    public static long getAutoReplayDelayTime() {
        return RpApplication.sp().getLong("auto_replay_delay_time", 1L);
    }

    public static void setAutoReplayDelayTime(long seconds) {
        RpApplication.sp().edit().putLong("auto_replay_delay_time", seconds).commit();
    }
}
