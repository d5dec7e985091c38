/*
 * Drives the one-month WeChat Pay purchase from start to finish under Robolectric, against a stub
 * server. WeChatPlayer records the requests the app sends to WeChat and delivers a chosen payment
 * response to the pay entry activity. Each test logs in a buyer and, in one test, first creates an
 * agent whose share code the buyer enters. It then checks what the result screen and toasts show,
 * and what the local session and the server's user, order and reward records hold. Setup loads the
 * VIP config and stores the proxy fee config before any screen is built.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.user.UserModule;
import com.ixmefen.hongbaotixingtools.wxapi.WXPayEntryActivity;
import com.ixmefen.hongbaotixingtools.wxapi.WeChatPlayer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;
import app.constants.AppConstants;
import app.helpers.JsonUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {

    /**
     * Runs the stub server around each test; the static await from the same class is used to block
     * until an asynchronous callback has had its effect.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private List<BaseReq> sent;

    @Before
    public void configs() {
        // Reassigned before each test, so sent always refers to the list of the player installed
        // for this test.
        sent = WeChatPlayer.install();
        VipConfigHolder.getInstance().setConfig(StubServer.data().vipConfig);
        // The proxy fee config is saved as JSON under the proxy config key with commit, which
        // writes synchronously, so it is stored before PayActivity is built.
        RpApplication.sp().edit().putString(AppConstants.proxyConfigKey(),
                JsonUtils.toJson(StubServer.data().proxyFeeConfig)).commit();
    }

    /**
     * Buys the one-month plan with WeChat Pay; WeChat answers with the given result code.
     */
    private Intent buyOneMonth(String shareCode, boolean paid, int errCode) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // With a null share code the share-code box stays unchecked and no code is typed, so the
        // order is placed without an agent.
        if (shareCode != null) {
            ((CheckBox) pay.findViewById(R.id.has_share_code)).setChecked(true);
            ((EditText) pay.findViewById(R.id.proxy_code)).setText(shareCode);
        }
        // Choosing WeChat Pay makes the app send a request to the player asynchronously; the await
        // blocks until at least one request has arrived.
        pay.findViewById(R.id.pay_type_weichat).performClick();
        await(() -> !sent.isEmpty());
        // The server order is marked paid before WeChat's reply is delivered. With paid false, the
        // server still reports the order unpaid even when errCode says ERR_OK, which is the case
        // the second test covers.
        if (paid) {
            StubServer.markLatestOrderPaid(UserSession.getInstance().getUser().getOpenId());
        }
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Copies extData from the latest PayReq so the response belongs to the order the app just
        // sent.
        resp.extData = ((PayReq) sent.get(sent.size() - 1)).extData;
        WeChatPlayer.respond(WXPayEntryActivity.class, resp);
        // The activity the app started after the response, or null when it started none, as the
        // failed-payment test expects.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Logs in a separate agent user, pays the agent fee through aliPayProxy, marks that order paid
     * on the server, then reports the payment. It returns the proxy code from the info the report
     * yields. Both error callbacks do nothing, so a server error only shows as the await below
     * never being met.
     */
    private static String becomeAgent() {
        String openId = WeChatPlayer.login("agent");
        // AtomicReference carries the reported info out of the nested callbacks to the waiting
        // test thread.
        AtomicReference<HongbaoProxyInfoDTO> agent = new AtomicReference<>();
        UserModule.getInstance().aliPayProxy(new PKBaseCallBackListener<String>() {
            @Override
            public void onOKResponse(String order) {
                StubServer.markLatestOrderPaid(openId);
                UserModule.getInstance().reportPayProxyOnlyMoney(new PKBaseCallBackListener<HongbaoProxyInfoDTO>() {
                    @Override
                    public void onOKResponse(HongbaoProxyInfoDTO info) {
                        agent.set(info);
                    }

                    @Override
                    public void onServerErrorResponse(ErrorCode errorCode) {
                    }
                }, "{\"open_id\":\"" + openId + "\",\"money_pay\":\"26\"}");
            }

            @Override
            public void onServerErrorResponse(ErrorCode errorCode) {
            }
        }, "{\"open_id\":\"" + openId + "\",\"moneyYuan\":\"26\"}");
        // Waits for the inner callback to set the info; only then is getProxyCode read.
        await(() -> agent.get() != null);
        return agent.get().getProxyCode();
    }

    @Test
    public void paidOrderWithShareCodeGrantsVipAndRewardsTheAgent() {
        // The agent must exist first, because its code is what the buyer enters; the following
        // login then replaces the agent with the buyer.
        String shareCode = becomeAgent();
        WeChatPlayer.login("buyer");
        Intent success = buyOneMonth(shareCode, true, BaseResp.ErrCode.ERR_OK);
        // The extras hand the amount and the share code to the result screen; the expected figures
        // follow from the stub server's configs.
        assertEquals("25.66", success.getStringExtra(AppConstants.payMoneyExtraKey()));
        assertEquals(shareCode, success.getStringExtra(AppConstants.proxyCodeExtraKey()));

        ReserveSuccessActivity screen = Robolectric.buildActivity(ReserveSuccessActivity.class, success).setup().get();
        assertEquals("您已成功支付23.09元", ((TextView) screen.findViewById(R.id.success_icon)).getText().toString());
        // Waits for both effects: the session turns paid, and the server holds exactly one reward
        // record, which is the agent's.
        await(() -> UserSession.getInstance().isPaidActive() && StubServer.rewards().size() == 1);
        assertEquals("6.93", StubServer.rewards().get(0).record.rewardFee);

        // Going back from the result screen opens MainActivity.
        screen.findViewById(R.id.back_home).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidOrderLeavesTheUserAsTheyWere() {
        WeChatPlayer.login("buyer");
        // The result screen is built from the extras of an order the server still reports unpaid;
        // it must show the error toast rather than grant membership.
        Robolectric.buildActivity(ReserveSuccessActivity.class, buyOneMonth(null, false, BaseResp.ErrCode.ERR_OK)).setup();
        await(() -> "抱歉，我们遇到一个问题，请稍后联系客服~".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the local session nor the server's user record may record a payment.
        assertFalse(UserSession.getInstance().hasPaid());
        assertFalse(StubServer.users().get(UserSession.getInstance().getUser().getOpenId()).hasPaid);
    }

    @Test
    public void failedWechatPaymentOnlyTellsTheUser() {
        WeChatPlayer.login("buyer");
        // ERR_COMM from WeChat starts no screen even though the server order was marked paid; the
        // server's first order stays paid but not granted.
        assertNull(buyOneMonth(null, true, BaseResp.ErrCode.ERR_COMM));
        assertEquals("支付失败，请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.orders().get(0).paid && !StubServer.orders().get(0).granted);
    }
}
