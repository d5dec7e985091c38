/*
 * Robolectric tests of the feedback screen, run with the stub server rule in place. In the first
 * test, whitespace-only text gets a prompt toast and nothing more. In the second, a logged-in
 * user's text passes a confirmation dialog and reaches the server as one body with the nick, the
 * openId and the trimmed, labelled content. The screen then thanks the user and finishes.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;

import app.concurrent.UserSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserOpinionActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void anEmptyTextOnlyAsksForFeedback() {
        UserOpinionActivity screen = Robolectric.buildActivity(UserOpinionActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.help_feedback)).setText("   ");
        screen.findViewById(R.id.but_help_feedback).performClick();
        assertEquals("请输入您的意见反馈~", ShadowToast.getTextOfLatestToast());
        // No dialog shown proves the confirmation step is skipped entirely for empty input, not
        // just the send.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void confirmedFeedbackOfALoggedInUserIsStoredThenTheScreenThanksAndCloses() {
        HongbaoUserDTO user = new HongbaoUserDTO();
        user.openId = "openid-feedback";
        user.userNick = "小红";
        // The session user is set before the screen is built, so it is already in place whenever
        // the screen reads the session.
        UserSession.getInstance().setUser(user);
        UserOpinionActivity screen = Robolectric.buildActivity(UserOpinionActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.help_feedback)).setText(" 提醒很及时 ");
        screen.findViewById(R.id.but_help_feedback).performClick();
        // Tapping send only opens a confirmation dialog; nothing goes to the server until its OK
        // button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_ok).performClick();

        // Waits until the screen is finishing, not for a fixed delay; the server-side checks below
        // rely on the request having arrived by then.
        await(screen::isFinishing);
        // Exactly one body: a second send for the same tap would fail here.
        assertEquals(1, StubServer.feedback().size());
        JsonObject sent = StubServer.feedback().get(0);
        assertEquals("小红", sent.get("user_nick").getAsString());
        assertEquals("openid-feedback", sent.get("open_id").getAsString());
        assertEquals("[红包提醒助手 V1.0]提醒很及时", sent.get("content").getAsString());
        assertEquals("感谢您的意见反馈", ShadowToast.getTextOfLatestToast());
    }
}
