/*
 * Drives WXEntryActivity with WeChat-style responses through WeChatPlayer while the stub server
 * rule is active. A successful auth code ends with the server holding a user under the returned
 * openId. A denied auth finishes the activity with no session user and no user on the server.
 */
package com.ixmefen.hongbaotixingtools.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.concurrent.UserSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void authCodeLogsInTheUserTheServerBound() {
        // Delivers an OK SendAuth response carrying the code, waits for the session to get a user
        // and returns that user's openId.
        String openId = WeChatPlayer.login("auth-code-7");
        // The server keys users by openId, so this key shows the app completed the bind call with
        // that id.
        assertTrue(StubServer.users().containsKey(openId));
    }

    @Test
    public void anAuthErrorLeavesTheSessionEmpty() {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The user refused authorisation, so no code exists to exchange.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WXEntryActivity activity = WeChatPlayer.respond(WXEntryActivity.class, resp);
        assertTrue(activity.isFinishing());
        assertNull(UserSession.getInstance().getUser());
        // No users at all means the app never reached the bind endpoints after the error.
        assertEquals(0, StubServer.users().size());
    }
}
