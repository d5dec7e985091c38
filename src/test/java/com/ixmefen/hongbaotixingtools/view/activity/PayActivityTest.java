/*
 * Robolectric tests for the VIP pay screen. Plan prices come from the VIP config, a share code
 * applies the proxy discount, and the new-user offer replaces both. WeChat pay first asks for
 * login, then sends the server's order as a PayReq. An Alipay result of 9000, delivered straight
 * to the screen's private handler, opens the success screen carrying the amount paid. Both configs
 * are stored before each test because the screen reads them on setup.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.wxapi.WeChatPlayer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;

import app.concurrent.HongbaoConfigHolder;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void configs() {
        VipConfigHolder.getInstance().setConfig(StubServer.data().vipConfig);
        RpApplication.sp().edit().putString(AppConstants.proxyConfigKey(),
                JsonUtils.toJson(StubServer.data().proxyFeeConfig)).commit();
    }

    private static String money(PayActivity pay) {
        return ((TextView) pay.findViewById(R.id.money_pay)).getText().toString();
    }

    private static PayActivity open() {
        return Robolectric.buildActivity(PayActivity.class).setup().get();
    }

    @Test
    public void plansComeFromTheVipConfig() {
        PayActivity pay = open();
        // The default plan costs 25.66 and vip_4 costs 288.00. With a share code, vip_1 drops by
        // the 10% proxy discount: 25.66 × 0.9 = 23.094, shown as 23.09.
        assertEquals("您只需要支 25.66 元", money(pay));
        pay.findViewById(R.id.vip_4).performClick();
        assertEquals("您只需要支 288.00 元", money(pay));
        pay.findViewById(R.id.vip_1).performClick();
        ((CheckBox) pay.findViewById(R.id.has_share_code)).setChecked(true);
        assertEquals("您只需要支23.09 元", money(pay));

        // An empty sixMonth price hides the vip_2 option on a newly opened screen.
        StubServer.data().vipConfig.sixMonth = "";
        VipConfigHolder.getInstance().setConfig(StubServer.data().vipConfig);
        assertEquals(View.GONE, open().findViewById(R.id.vip_2).getVisibility());

        HongbaoConfigDTO config = HongbaoConfigHolder.getInstance().getConfig();
        // While the new-user offer is active, the first-month price is shown and the share-code
        // box is hidden.
        config.setIsNowActivity(true);
        HongbaoConfigHolder.getInstance().setConfig(config);
        PayActivity newUser = open();
        assertEquals("新人首月只需 16.66 元", money(newUser));
        assertEquals(View.GONE, newUser.findViewById(R.id.has_share_code).getVisibility());
    }

    @Test
    public void wechatPayAsksForLoginThenSendsTheServersOrder() {
        // install() returns the list that every request sent to WeChat is recorded in.
        List<BaseReq> sent = WeChatPlayer.install();
        PayActivity pay = open();
        // With no one signed in, the tap only shows the login dialog. Its OK button sends an auth
        // request.
        pay.findViewById(R.id.pay_type_weichat).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("用户登录提示", ((TextView) login.findViewById(R.id.dialog_title)).getText().toString());
        login.findViewById(R.id.dialog_ok).performClick();
        assertTrue(sent.get(0) instanceof SendAuth.Req);

        WeChatPlayer.login("buyer");
        ((CheckBox) pay.findViewById(R.id.has_share_code)).setChecked(true);
        pay.findViewById(R.id.pay_type_weichat).performClick();
        assertEquals("请填入分享码再支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent.size());

        ((EditText) pay.findViewById(R.id.proxy_code)).setText("P00001");
        pay.findViewById(R.id.pay_type_weichat).performClick();
        // The order request is asynchronous. The PayReq arrives only after the server has created
        // the order.
        await(() -> sent.size() == 2);
        PayReq req = (PayReq) sent.get(1);
        // extData joins the amount and the code with the app's separator, and the prepay id comes
        // from the server's order.
        assertEquals("25.66" + AppConstants.extDataSeparator() + "P00001", req.extData);
        assertEquals(1, StubServer.orders().size());
        assertTrue(req.prepayId.length() > 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void alipayResultOpensTheSuccessScreenOnlyWhenPaid() throws Exception {
        WeChatPlayer.login("buyer");
        PayActivity pay = open();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        pay.findViewById(R.id.pay_type_ali).performClick();
        // The real PayTask reports the payment as not made, so the failure toast appears; the
        // order still exists on the server.
        await(() -> "支付失败，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StubServer.orders().size());

        Field handlerField = PayActivity.class.getDeclaredField("mHandler");
        handlerField.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        // The message carries a result map holding only resultStatus 9000.
        Message paid = Message.obtain((Handler) handlerField.get(pay), 1, result);
        paid.sendToTarget();
        // peek waits without removing the Intent, and get then takes it to check that the success
        // screen received the amount as an extra.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent success = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReserveSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("25.66", success.getStringExtra(AppConstants.payMoneyExtraKey()));
    }
}
