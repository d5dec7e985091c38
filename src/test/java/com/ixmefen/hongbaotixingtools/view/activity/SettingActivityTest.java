/*
 * Exercises the settings screen under Robolectric: free switches, member-only switches gated by
 * membership or by free daily uses, tag lists, delay fields, voice choice, the floating menu,
 * logout and account deletion, the daily-limit event and the membership line. A switch counts as
 * right only when three things agree: the view's selected state, the value LocalizationHelper
 * reads back and, where it has one, the visibility of its detail view. Every screen built by open
 * is tracked so that closeScreens can take each through pause, stop and destroy. reopen relies on
 * this to build a fresh screen from stored state alone. Setup clears the app store, resets the
 * stub server and loads its hongbao config; teardown removes the floating window, then closes the
 * screens.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cunoraz.tagview.TagView;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.data.sp.LocalizationHelper;
import com.ixmefen.hongbaotixingtools.event.DayLimitTimeEvent;
import com.ixmefen.hongbaotixingtools.event.SoundChangeEvent;
import com.lzf.easyfloat.EasyFloat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.concurrent.HongbaoConfigHolder;
import app.concurrent.UserSession;
import app.constants.AppConstants;
import app.helpers.DateUtils;
import app.helpers.JsonUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The member switches, what each saves and the detail line it shows (0: none). */
    private static final int[] MEMBER = {R.id.notificationAction, R.id.screenOnOffAction, R.id.emoticonOnOffAction,
            R.id.holdOnDetailAction, R.id.unOpenHanZiPacket, R.id.filterConversationAction,
            R.id.filterOnlyAcceptConversationAction, R.id.autoReplySettingAction, R.id.filterNoPersonPickAction,
            R.id.filterPacketAction};
    /**
     * Parallel to MEMBER: entry i reads back the stored value of switch MEMBER[i], so the three
     * member arrays must keep the same length and order.
     */
    private static final BooleanSupplier[] MEMBER_SAVED = {LocalizationHelper::isSupportNotification,
            LocalizationHelper::isSupportScreenOnOffPacket, LocalizationHelper::isSupportEmoticonOnOffPacket,
            LocalizationHelper::isSupportHoldOnDetailAction, LocalizationHelper::isSupportUnOpenHanZiPacket,
            LocalizationHelper::isSupportFilterConversation, LocalizationHelper::isSupportOnlyAcceptConversation,
            LocalizationHelper::isSupportAutoReplySetting, LocalizationHelper::isSupportNoPersonPickAction,
            LocalizationHelper::isSupportFilterPacket};
    /**
     * A 0 entry, used here for the hold-on-detail switch, makes assertSwitch skip the visibility
     * check because that switch has no detail view.
     */
    private static final int[] MEMBER_DETAIL = {R.id.notifyDesc, R.id.screenOnOffContainer, R.id.emoticonOnOffContainer,
            0, R.id.filerBuQiangHanZiPacketContainer, R.id.filerConversationContainer,
            R.id.filerOnlyAcceptConversationContainer, R.id.autoReplySettingContainer, R.id.noPersonPickContainer,
            R.id.filerPacketContainer};

    /**
     * Controllers of every screen this test built, including those replaced by reopen, so that
     * each one is torn down.
     */
    private final List<ActivityController<SettingActivity>> opened = new ArrayList<>();

    /** Sees the voice changes the screen posts. */
    public static class VoiceSubscriber {
        /**
         * Events in the order the bus delivered them; the voice test expects exactly one.
         */
        final List<SoundChangeEvent> events = new ArrayList<>();
        /**
         * Only the voice test registers this on the default EventBus, and it unregisters in a
         * finally block so the subscriber does not outlive that test.
         */
        @Subscribe
        public void onSoundChange(SoundChangeEvent event) {
            events.add(event);
        }
    }

    @Before
    public void serverConfigAsTheHomeScreenLoadedIt() {
        // Stored settings and server data are reset first, so each test starts from defaults; the
        // server config is then loaded into the holder the screen reads.
        RpApplication.instance().clearStore();
        StubServer.reset();
        HongbaoConfigHolder.getInstance().setConfig(StubServer.data().hongbaoConfig);
    }

    @After
    public void closeEverything() {
        // The floating window is removed by its tag, because a test may leave it showing after the
        // screens are closed.
        EasyFloat.INSTANCE.dismissAppFloat(RuntimeEnvironment.getApplication().getString(R.string.float_tag));
        closeScreens();
    }

    private SettingActivity open() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    private void closeScreens() {
        for (ActivityController<SettingActivity> controller : opened) {
            // Each screen goes through pause, stop and destroy in lifecycle order before the list
            // is cleared.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * The new screen can only know what was saved, so checks made on it test storage rather than
     * the state of the old screen.
     */
    private SettingActivity reopen() {
        closeScreens();
        return open();
    }

    /** The server's free number as an operator would set it, loaded as the home screen would. */
    private static void serverFreeNumber(String number) {
        // Changing the server data alone would not reach the screen; the holder is given the
        // changed config again.
        StubServer.data().hongbaoConfig.setNoVipDayFreeNumber(number);
        HongbaoConfigHolder.getInstance().setConfig(StubServer.data().hongbaoConfig);
    }

    /**
     * Sets the session user to one whose expiry lies amount units of field from now. For example,
     * DAY_OF_YEAR with -1 gives yesterday, an expired member. hasPaid is passed separately, so a
     * trial user (false, +3 days) can be built too.
     */
    private static void user(int field, int amount, boolean paid) {
        Calendar expire = Calendar.getInstance();
        expire.add(field, amount);
        HongbaoUserDTO user = new HongbaoUserDTO();
        user.expireTime = expire.getTime();
        user.hasPaid = paid;
        UserSession.getInstance().setUser(user);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, for actions whose effect the screen posts
        // instead of applying at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean on(Activity a, int id) {
        // On and off are read from the view's selected state.
        return a.findViewById(id).isSelected();
    }

    private static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /** The switch, its saved value and its detail line all say on (or all off). */
    private static void assertSwitch(Activity a, int id, BooleanSupplier saved, int detail, boolean expected) {
        // The three checks in assertSwitch: the screen, then storage, then (unless detail is 0)
        // the detail view, VISIBLE when on and GONE when off.
        assertEquals(expected, on(a, id));
        assertEquals(expected, saved.getAsBoolean());
        if (detail != 0) {
            assertEquals(expected ? VISIBLE : GONE, a.findViewById(detail).getVisibility());
        }
    }

    /**
     * Taps each member switch not yet as expected (with vipDialog, each one: the tap must show the VIP
     * dialog), then checks each switch, its saved value and detail line.
     */
    private static void tapMemberSwitches(Activity a, boolean vipDialog, boolean expected) {
        // Without vipDialog, a switch is tapped only when it differs from expected, because each
        // tap toggles it. With vipDialog, every switch is tapped, since each tap must be refused
        // and leave it at expected.
        for (int i = 0; i < MEMBER.length; i++) {
            if (vipDialog || on(a, MEMBER[i]) != expected) {
                a.findViewById(MEMBER[i]).performClick();
            }
            if (vipDialog) {
                // The newest dialog must be the VIP dialog; it is dismissed before the next switch
                // so every tap is checked against its own dialog.
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals("会员功能", text(dialog.getWindow(), R.id.dialog_title));
                dialog.dismiss();
            }
            assertSwitch(a, MEMBER[i], MEMBER_SAVED[i], MEMBER_DETAIL[i], expected);
        }
    }

    @Test
    public void freeSwitchesSaveTheirStateTheirDetailFollowsAndBackToHomeExcludesHoldOnDetail() {
        SettingActivity a = open();
        int[] ids = {R.id.soundOpenAction, R.id.shockOpenAction, R.id.supportCloseWhenNotPickAction,
                R.id.supportQQPacketAction, R.id.autoOpenRedEnvelopsAction, R.id.getSelfPacketAction, R.id.backToHomeAction};
        BooleanSupplier[] saved = {LocalizationHelper::openSoundNotify, LocalizationHelper::openShockNotify,
                LocalizationHelper::isSupportCloseWhenNotPickActionAction, LocalizationHelper::isSupportQQPacket,
                LocalizationHelper::isSupportAutoOpenRedEnvelopsAction, LocalizationHelper::isSupportGettingSelfPacket,
                LocalizationHelper::isSupportBackToHomeAction};
        int[] details = {R.id.changeVoice, 0, R.id.supportCloseWhenNotPickContainer, R.id.supportQQPacketContainer, 0, 0, 0};
        // Each free switch is tapped twice, which checks both directions and leaves it as found
        // before the next one.
        for (int i = 0; i < ids.length; i++) {
            boolean was = on(a, ids[i]);
            a.findViewById(ids[i]).performClick();
            assertSwitch(a, ids[i], saved[i], details[i], !was);
            a.findViewById(ids[i]).performClick();
            assertSwitch(a, ids[i], saved[i], details[i], was);
        }
        // Hold-on-detail and back-to-home exclude each other: turning back-to-home on turns
        // hold-on-detail off, and turning hold-on-detail on again turns back-to-home off.
        a.findViewById(R.id.holdOnDetailAction).performClick();
        a.findViewById(R.id.backToHomeAction).performClick();
        assertSwitch(a, R.id.backToHomeAction, LocalizationHelper::isSupportBackToHomeAction, 0, true);
        assertSwitch(a, R.id.holdOnDetailAction, LocalizationHelper::isSupportHoldOnDetailAction, 0, false);
        a.findViewById(R.id.holdOnDetailAction).performClick();
        assertSwitch(a, R.id.holdOnDetailAction, LocalizationHelper::isSupportHoldOnDetailAction, 0, true);
        assertSwitch(a, R.id.backToHomeAction, LocalizationHelper::isSupportBackToHomeAction, 0, false);
    }

    @Test
    public void withFreeUsesOnTheServerANonMemberTurnsMemberSwitchesOnOnlyWhileUsesAreLeftAndOffAlways() {
        // Removing the default daily count leaves a non-member with no free uses, so every member
        // switch must show the VIP dialog and stay off.
        UserSession.getInstance().addTimes(-AppConstants.defaultDayLimitTimes());
        SettingActivity a = open();
        tapMemberSwitches(a, true, false);
        // A single free use left lets a non-member turn every member switch on.
        UserSession.getInstance().addTimes(1);
        tapMemberSwitches(a, false, true);
        // the two conversation filters exclude each other: the later one turned the first off
        assertSwitch(a, R.id.filterConversationAction, LocalizationHelper::isSupportFilterConversation,
                R.id.filerConversationContainer, false);
        // Back at zero uses, turning the switches off shows no dialog; only turning them on is
        // gated.
        UserSession.getInstance().addTimes(-1);
        tapMemberSwitches(a, false, false);
    }

    @Test
    public void withoutFreeUsesOnTheServerOnlyAMemberTurnsMemberSwitchesOnAndANonMemberHasThemSavedOff() {
        // With zero free uses on the server, membership is the only way to turn member switches
        // on.
        serverFreeNumber("0");
        // A paid member for the next 30 days can turn every member switch on without a dialog.
        user(Calendar.DAY_OF_YEAR, 30, true);
        tapMemberSwitches(open(), false, true);
        // no longer a member: opening the screen saves them all off, and a tap gets the VIP dialog
        user(Calendar.DAY_OF_YEAR, -1, true);
        tapMemberSwitches(reopen(), true, false);
    }

    /**
     * Reads the tag texts and also requires one child view per tag, so a list drawn twice fails
     * here.
     */
    private static List<String> shownTags(Activity a, int id) {
        TagView view = a.findViewById(id);
        List<String> texts = view.getTags().stream().map(tag -> tag.text).collect(Collectors.toList());
        assertEquals(texts.size(), view.getChildCount());
        return texts;
    }

    /**
     * Opens the add dialog with the list's add button, types the content and confirms with OK.
     */
    private static void addTag(Activity a, int commit, String content) {
        a.findViewById(commit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tag_input)).setText(content);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void tagsAreAddedDeletedSavedAndShownAgainOnceEach() {
        user(Calendar.DAY_OF_YEAR, 30, true);
        // Each row names, in this order, the list's switch, its add button and the container that
        // shows its tags.
        int[][] lists = {
                {R.id.filterPacketAction, R.id.packetCommit, R.id.packetContainer},
                {R.id.filterConversationAction, R.id.conversationCommit, R.id.conversationContainer},
                {R.id.filterOnlyAcceptConversationAction, R.id.conversationAcceptCommit, R.id.conversationOnlyAcceptContainer},
                {R.id.autoReplySettingAction, R.id.autoReplySettingCommit, R.id.autoReplySettingTagsContainer},
                {R.id.filterNoPersonPickAction, R.id.noPersonPickCommit, R.id.noPersonPickTagsContainer}};
        // Read-back of each list's stored tags, in the same order as lists.
        List<Supplier<List<String>>> saved = Arrays.asList(LocalizationHelper::getFilterPacketTag,
                LocalizationHelper::getFilterConversationTag, LocalizationHelper::getOnlyAcceptConversationTag,
                LocalizationHelper::getAutoReplyTagsTag, LocalizationHelper::getNoPersonPickTag);
        Context app = RuntimeEnvironment.getApplication();
        // The toast expected for empty input on each list; the last one is written out as a
        // literal.
        String[] tips = {app.getString(R.string.tag_empty_tip), app.getString(R.string.tag_empty_tip),
                app.getString(R.string.tag_only_accept_empty_tip), app.getString(R.string.tag_auto_reply_empty_tip),
                "输入要过滤人微信昵称"};
        SettingActivity a = open();
        for (int i = 0; i < lists.length; i++) {
            int[] list = lists[i];
            // The switch turns the list on, and idling lets the screen show its container before
            // tags are added.
            a.findViewById(list[0]).performClick();
            idle();
            addTag(a, list[1], "a");
            // An empty tag is refused with the list's tip and adds nothing, as the check for
            // exactly a and b below shows.
            addTag(a, list[1], "");
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
            addTag(a, list[1], "b");
            // Both the drawn tags and the stored list must hold a then b, in the order added.
            assertEquals(Arrays.asList("a", "b"), shownTags(a, list[2]));
            assertEquals(Arrays.asList("a", "b"), saved.get(i).get());
            // switched off and on again, the list shows once
            a.findViewById(list[0]).performClick();
            a.findViewById(list[0]).performClick();
            idle();
            assertEquals(Arrays.asList("a", "b"), shownTags(a, list[2]));
            ((ViewGroup) a.findViewById(list[2])).getChildAt(0).performClick();
            // Clicking the first tag view deletes that tag, from the screen and from storage.
            assertEquals(Arrays.asList("b"), shownTags(a, list[2]));
            assertEquals(Arrays.asList("b"), saved.get(i).get());
            // a is replaced, so the stored list must show again on a fresh screen, and the next
            // list is worked on that screen.
            a = reopen();
            assertEquals(Arrays.asList("b"), shownTags(a, list[2]));
        }
    }

    @Test
    public void delayModesShowTheFieldAndTheDelaysTakeOnlyValidSeconds() {
        SettingActivity a = open();
        View field = a.findViewById(R.id.delayContainer);
        // The delay field stays hidden until a delay mode is chosen.
        assertEquals(GONE, field.getVisibility());
        a.findViewById(R.id.delayFixation).performClick();
        assertEquals(AppConstants.delayModelFixation(), LocalizationHelper.getDelayModel());
        assertEquals(VISIBLE, field.getVisibility());
        assertEquals(a.getString(R.string.delay_fixation_message), text(a.getWindow(), R.id.delayMessage));
        // Choosing random after fixed keeps the field shown and selects only the random button.
        a.findViewById(R.id.delayRandom).performClick();
        assertEquals(AppConstants.delayModelRandom(), LocalizationHelper.getDelayModel());
        assertEquals(VISIBLE, field.getVisibility());
        assertTrue(on(a, R.id.delayRandom) && !on(a, R.id.delayFixation));
        EditText delay = a.findViewById(R.id.delayNum);
        // Fractional seconds are accepted and stored as a float.
        delay.setText("2.5");
        assertEquals(2.5f, LocalizationHelper.getDelayTimeSeconds(true), 0f);
        // 70 is over the 60-second limit: a toast refuses it and the stored value stays 2.5.
        delay.setText("70");
        assertEquals("最大延迟不能超过60s", ShadowToast.getTextOfLatestToast());
        assertEquals(2.5f, LocalizationHelper.getDelayTimeSeconds(true), 0f);
        // Text that is not a number is replaced by 1 in the field and stored as 1.
        delay.setText("x");
        assertEquals("1", delay.getText().toString());
        assertEquals(1f, LocalizationHelper.getDelayTimeSeconds(true), 0f);
        // Choosing no delay hides the field again.
        a.findViewById(R.id.delayNone).performClick();
        assertEquals(AppConstants.delayModelNone(), LocalizationHelper.getDelayModel());
        assertEquals(GONE, field.getVisibility());
        EditText reply = a.findViewById(R.id.autoReplyDelayTime);
        reply.setText("3");
        assertEquals(3L, LocalizationHelper.getAutoReplayDelayTime());
        // The auto-reply delay takes whole seconds only: 2.5 is replaced by 1.
        reply.setText("2.5");
        assertEquals("1", reply.getText().toString());
        assertEquals(1L, LocalizationHelper.getAutoReplayDelayTime());
    }

    @Test
    public void choosingAVoicePlaysSavesAndPostsItAndItsNameShowsOnReturn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Any media source gets default info so the shadow player can prepare it, and the create
        // listener records each player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VoiceSubscriber subscriber = new VoiceSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            SettingActivity a = open();
            assertEquals("红包来了", text(a.getWindow(), R.id.voiceName));
            a.findViewById(R.id.changeVoice).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RadioButton longmao = dialog.findViewById(R.id.child_1);
            // The radio button is marked pressed, as a finger leaves it, before the click.
            longmao.setPressed(true);
            longmao.performClick();
            // One tap creates exactly one player, and it is started on the chosen sound.
            assertEquals(1, players.size());
            assertEquals(R.raw.longmao, players.get(0).getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
            // The choice is saved both as the raw resource id and as its name, and exactly one
            // SoundChangeEvent carries the same id.
            assertEquals(R.raw.longmao, RpApplication.sp().getInt(AppConstants.voiceResIdKey(), 0));
            assertEquals("龙猫配乐", RpApplication.sp().getString(AppConstants.voiceNameKey(), ""));
            assertEquals(1, subscriber.events.size());
            assertEquals(R.raw.longmao, subscriber.events.get(0).voiceResId);
            dialog.findViewById(R.id.dialog_ok).performClick();
            assertFalse(dialog.isShowing());
            // The saved name shows on a rebuilt screen.
            assertEquals("龙猫配乐", text(reopen().getWindow(), R.id.voiceName));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void theFloatingMenuMirrorsAndChangesTheSettingsAndClosingItTurnsTheSwitchOff() {
        // Overlay permission is granted so the floating window can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        // saved on in an earlier run of the app, whose window is gone
        LocalizationHelper.supportFloat(true);
        // Shock notification is stored on beforehand, so the loop below also covers an item that
        // starts selected.
        LocalizationHelper.supportShockNotify(true);
        SettingActivity a = open();
        String tag = a.getString(R.string.float_tag);
        // The switch shows on from storage although no floating window exists yet.
        assertTrue(on(a, R.id.floatAction));
        // Tapping it in that state shows the menu and leaves the switch and the stored value on.
        a.findViewById(R.id.floatAction).performClick();
        View menu = EasyFloat.INSTANCE.getAppFloatView(tag);
        assertNotNull(menu);
        assertTrue(on(a, R.id.floatAction) && LocalizationHelper.isSupportFloat());
        // The entrance expands the menu so that its items can be clicked.
        menu.findViewById(R.id.floatEntrance).performClick();
        assertEquals(VISIBLE, menu.findViewById(R.id.floatContent).getVisibility());
        int[] items = {R.id.openSoundNotify, R.id.openShockNotify, R.id.getSelfChoose, R.id.baskToHome,
                R.id.autoOpenPacketChoose, R.id.filterPacketChoose};
        int[] switches = {R.id.soundOpenAction, R.id.shockOpenAction, R.id.getSelfPacketAction, R.id.backToHomeAction,
                R.id.autoOpenRedEnvelopsAction, R.id.filterPacketAction};
        BooleanSupplier[] saved = {LocalizationHelper::openSoundNotify, LocalizationHelper::openShockNotify,
                LocalizationHelper::isSupportGettingSelfPacket, LocalizationHelper::isSupportBackToHomeAction,
                LocalizationHelper::isSupportAutoOpenRedEnvelopsAction, LocalizationHelper::isSupportFilterPacket};
        // Each menu item mirrors a settings switch both ways: tapping the item toggles the switch
        // and the stored value, and tapping the switch sets the item back.
        for (int i = 0; i < items.length; i++) {
            View item = menu.findViewById(items[i]);
            boolean was = saved[i].getAsBoolean();
            assertEquals(was, item.isSelected());
            item.performClick();
            assertEquals(!was, item.isSelected());
            assertSwitch(a, switches[i], saved[i], 0, !was);
            a.findViewById(switches[i]).performClick();
            assertEquals(was, item.isSelected());
        }
        // a non-member without free uses: the keyword filter item refuses as the switch does
        UserSession.getInstance().addTimes(-UserSession.getInstance().getDayLimit().times);
        View filter = menu.findViewById(R.id.filterPacketChoose);
        filter.performClick();
        // The refused tap leaves both the item and the stored value off.
        assertFalse(filter.isSelected() || LocalizationHelper.isSupportFilterPacket());
        assertEquals("会员功能", text(ShadowDialog.getLatestDialog().getWindow(), R.id.dialog_title));
        // Turning the switch off removes the floating window and stores off; turning it on again
        // brings the window back.
        a.findViewById(R.id.floatAction).performClick();
        assertNull(EasyFloat.INSTANCE.getAppFloatView(tag));
        assertFalse(on(a, R.id.floatAction) || LocalizationHelper.isSupportFloat());
        a.findViewById(R.id.floatAction).performClick();
        assertNotNull(EasyFloat.INSTANCE.getAppFloatView(tag));
        assertTrue(on(a, R.id.floatAction) && LocalizationHelper.isSupportFloat());
    }

    @Test
    public void logOutAndDeletingTheAccountClearTheStoredDataAndCloseTheScreen() {
        // Each button gets the same setup: a paid member, one stored setting and a new screen.
        for (int button : new int[]{R.id.login_out, R.id.account_delete}) {
            user(Calendar.DAY_OF_YEAR, 30, true);
            // A stored setting gives the empty-store check below something that must be cleared.
            LocalizationHelper.supportQQPacket(true);
            SettingActivity a = open();
            a.findViewById(button).performClick();
            // Confirms in the dialog, then idles so work the screen posted after confirming runs.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            idle();
            assertTrue(a.isFinishing());
            // The whole preferences store must be empty afterwards, not only the user's entries,
            // and the session user gone.
            assertTrue(RpApplication.sp().getAll().isEmpty());
            assertNull(UserSession.getInstance().getUser());
            // The finished screen is closed before the next button is tried.
            closeScreens();
        }
    }

    @Test
    public void theDailyLimitEventShowsTheServersFreeNumberAndOpensPayment() {
        // The dialog text must show the server's number, here 3, not a default.
        serverFreeNumber("3");
        SettingActivity a = open();
        // The event is posted on the default bus; idling lets the screen show its dialog.
        EventBus.getDefault().post(new DayLimitTimeEvent());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow(), R.id.dialog_content).contains("每日限定自动抢3个红包"));
        // Confirming the dialog opens PayActivity.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVipLineShowsEachStatusAndTheAgentEntryOnlyWithAProxyFee() {
        // Each row: calendar field, amount, hasPaid, the expected status text with the expiry
        // filled in, and the pay button text (null means the button is hidden). The permanent row
        // lies 60 years ahead.
        Object[][] states = {
                {Calendar.DAY_OF_YEAR, 3, false, "当前体验会员，有效期%s", "开 通 会 员"},
                {Calendar.DAY_OF_YEAR, 30, true, "您已是会员，有效期至%s", "续 费 会 员"},
                {Calendar.YEAR, 60, true, "您已是永久会员，感谢您的支持", null},
                {Calendar.DAY_OF_YEAR, -1, true, "会员时间已过期", "续 费 会 员"}};
        // Setup left no user, so the membership line starts hidden.
        assertEquals(GONE, open().findViewById(R.id.has_paid).getVisibility());
        for (Object[] state : states) {
            user((Integer) state[0], (Integer) state[1], (Boolean) state[2]);
            SettingActivity a = reopen();
            // The expiry is formatted with the same pattern the expected status text carries.
            String expiry = DateUtils.formatDate(UserSession.getInstance().getUser().expireTime, "yyyy-MM-dd HH:mm:ss");
            assertEquals(VISIBLE, a.findViewById(R.id.has_paid).getVisibility());
            assertEquals(String.format((String) state[3], expiry), text(a.getWindow(), R.id.has_paid));
            if (state[4] == null) {
                assertEquals(GONE, a.findViewById(R.id.pay_for_vip).getVisibility());
            } else {
                assertEquals(state[4], text(a.getWindow(), R.id.pay_for_vip));
            }
            // The agent entry stays hidden while no proxy fee config is stored, which setup
            // guarantees by clearing the store.
            assertEquals(GONE, a.findViewById(R.id.to_be_proxy).getVisibility());
        }
        // Once the proxy fee config is stored, the rebuilt screen shows the agent entry, and
        // tapping it opens BeProxyActivity.
        RpApplication.sp().edit().putString(AppConstants.proxyConfigKey(), JsonUtils.toJson(StubServer.data().proxyFeeConfig)).commit();
        SettingActivity a = reopen();
        assertEquals(VISIBLE, a.findViewById(R.id.to_be_proxy).getVisibility());
        a.findViewById(R.id.to_be_proxy).performClick();
        assertEquals(BeProxyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
