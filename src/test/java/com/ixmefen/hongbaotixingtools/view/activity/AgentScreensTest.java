/*
 * Robolectric tests for the agent screens: paying the agent fee through Alipay, sharing the app to
 * WeChat, binding the agent's Alipay account, and listing the agent's rewards. Static helpers call
 * StubServer over HTTP the same way the app would, so each screen opens against orders, agents and
 * rewards the server already holds. The screens and the tests share state in two places: the
 * UserSession singleton for the signed-in user, and the app's SharedPreferences under the proxy
 * config and proxy info keys. Pay results reach BeProxyActivity through reflection into its
 * private handler, standing in for the SDK's pay thread.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.api.NetworkManager;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.view.ProxyFeeDetailList;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;
import app.constants.AppConstants;
import app.helpers.JsonUtils;
import app.helpers.WeChatShare;
import okhttp3.Dispatcher;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Becoming an agent, binding the agent's Alipay account and the agent's rewards. */
@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * One instance does both jobs: it parses raw responses into JsonObject, and it maps their
     * "data" member onto the DTO classes.
     */
    private static final Gson GSON = new Gson();

    @Before
    public void configsLoaded() {
        // what the home screen loads before these screens open
        VipConfigHolder.getInstance().setConfig(StubServer.data().vipConfig);
        // commit() writes synchronously, so the stored proxy fee config is readable before the
        // activity's onCreate runs during setup().
        RpApplication.sp().edit()
                .putString(AppConstants.proxyConfigKey(), JsonUtils.toJson(StubServer.data().proxyFeeConfig)).commit();
    }

    // The server filled as the rest of the app would fill it: WeChat sign-in, a paid agent fee,
    // VIP orders paid with an agent's code.

    private static JsonObject call(String pathAndQuery, JsonObject body) {
        // Each call prefixes the path with the server_url string resource. Any IOException is
        // turned into an AssertionError, so a failed request fails the test rather than returning
        // null. That includes the exception getInputStream throws for an HTTP error status.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(
                    RuntimeEnvironment.getApplication().getString(R.string.server_url) + pathAndQuery).openConnection();
            // A null body leaves the connection as a GET; setDoOutput(true) makes
            // HttpURLConnection send a POST carrying the JSON body.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // The whole response is read as UTF-8 and parsed as one JSON object; when there is no
            // body, opening this stream is what sends the request.
            try (InputStream in = c.getInputStream()) {
                return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Arguments alternate key, value, key, value and must come in an even count. Every value goes
     * through String.valueOf, so body("user_index", 5) yields {"user_index":"5"}.
     */
    private static JsonObject body(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return o;
    }

    /**
     * Signing in takes two steps. The code is exchanged for access_token and openid, then both go
     * to bind_wx_info, and the user in that response's "data" member is returned.
     */
    private static HongbaoUserDTO signIn(String code) {
        JsonObject token = call("sns/oauth2/access_token?code=" + code, null);
        JsonObject user = call("app/order/bind_wx_info?accessToken=" + token.get("access_token").getAsString()
                + "&openId=" + token.get("openid").getAsString() + "&unionId=u&platform=1", null);
        return GSON.fromJson(user.get("data"), HongbaoUserDTO.class);
    }

    /**
     * The steps run in a fixed order: place the 26 yuan agent-fee order, mark the user's latest
     * order paid on StubServer, then call pay_proxy_only_money. That last response carries the new
     * agent's proxy info, including its code.
     */
    private static HongbaoProxyInfoDTO becomeAgent(HongbaoUserDTO user) {
        call("app/order/ali_pay_proxy", body("open_id", user.openId, "moneyYuan", "26"));
        StubServer.markLatestOrderPaid(user.openId);
        JsonObject agent = call("app/order/pay_proxy_only_money", body("open_id", user.openId, "money_pay", "26"));
        return GSON.fromJson(agent.get("data"), HongbaoProxyInfoDTO.class);
    }

    private static void buyVipWithCode(HongbaoUserDTO buyer, String money, String proxyCode) {
        // A VIP order is placed, marked paid, and then reported through do_reward. The same amount
        // and proxy code go to both calls, which is how the reward is tied to that agent's code.
        call("app/order/make_order", body("user_index", buyer.id, "moneyYuan", money, "proxy_code", proxyCode));
        StubServer.markLatestOrderPaid(buyer.openId);
        call("app/order/do_reward", body("open_id", buyer.openId, "money_pay", money, "proxy_code", proxyCode));
    }

    private static void storeProxyInfo(HongbaoProxyInfoDTO info) {
        // The screens read the agent's state from this key. commit() makes the write visible
        // before the next activity is built.
        RpApplication.sp().edit().putString(AppConstants.proxyInfoKey(), JsonUtils.toJson(info)).commit();
    }

    private static HongbaoProxyInfoDTO storedProxyInfo() {
        return JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyInfoKey(), ""), HongbaoProxyInfoDTO.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Delivers a pay result to the screen's handler as the Alipay SDK's pay thread does. */
    private static void deliverAlipayResult(BeProxyActivity activity, String resultStatus) throws Exception {
        // Both private members are read by reflection. get(activity) works whether SDK_PAY_FLAG is
        // static or not. The map copies the shape of an Alipay pay result: resultStatus, result
        // and memo.
        Field handlerField = BeProxyActivity.class.getDeclaredField("mHandler");
        handlerField.setAccessible(true);
        Field flagField = BeProxyActivity.class.getDeclaredField("SDK_PAY_FLAG");
        flagField.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "{}");
        result.put("memo", "");
        Handler handler = (Handler) handlerField.get(activity);
        handler.sendMessage(handler.obtainMessage((Integer) flagField.get(activity), result));
    }

    @Test
    public void payingTheFeeOrdersFromTheServerAndA9000ResultMakesTheUserAnAgent() throws Exception {
        // a guest's tap orders nothing
        Robolectric.buildActivity(BeProxyActivity.class).setup().get().findViewById(R.id.pay_type_ali).performClick();
        // With no user in UserSession, the tap places no order on the server.
        assertTrue(StubServer.orders().isEmpty());

        HongbaoUserDTO user = signIn("agent");
        // The user is put into the session before setup(), so the screen builds its signed-in
        // state.
        UserSession.getInstance().setUser(user);
        BeProxyActivity activity = Robolectric.buildActivity(BeProxyActivity.class).setup().get();
        // Both texts come from the proxy fee config stored in configsLoaded: a 26 yuan fee, a 30%
        // commission and a 10% discount for invited friends.
        assertEquals("代理可自用，假如代理费26元，佣金比例30%", text(activity, R.id.proxy_fee));
        assertEquals("好友通过邀请码注册享受优惠10%", text(activity, R.id.proxy_discount_percent));

        // the order goes to the real PayTask, which answers "not paid" here
        activity.findViewById(R.id.pay_type_ali).performClick();
        // The order call and PayTask run off the main thread, so the failure toast is awaited
        // rather than checked at once. Log output under the "msp" tag then shows the SDK was
        // really called.
        await(() -> "支付失败，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowLog.getLogsForTag("msp").isEmpty());
        // The single order on the server is flagged as an agent fee of 26 yuan.
        StubServer.Order order = StubServer.orders().get(0);
        assertTrue(order.agentFee);
        assertEquals("26", order.moneyYuan);

        // The order is marked paid on the server before the 9000 result is delivered, so the
        // screen's confirmation call finds a paid order.
        StubServer.markLatestOrderPaid(user.openId);
        deliverAlipayResult(activity, "9000");
        // The screen saves the proxy info asynchronously. Afterwards its code matches the server's
        // agent record, the fee line shows that code, and the become-agent button is hidden.
        await(() -> storedProxyInfo() != null);
        assertEquals(StubServer.agents().get(user.openId).proxyCode, storedProxyInfo().proxyCode);
        assertEquals("代理码:" + storedProxyInfo().proxyCode + "，佣金比例30%", text(activity, R.id.proxy_fee));
        assertEquals(View.GONE, activity.findViewById(R.id.be_new_proxy).getVisibility());

        // Becoming an agent ends with a dialog offering to bind Alipay; its OK button starts
        // BindAliPayInfoActivity.
        Dialog bindOffer = ShadowDialog.getLatestDialog();
        assertTrue(bindOffer.isShowing());
        bindOffer.findViewById(R.id.dialog_ok).performClick();
        assertEquals(BindAliPayInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheAppPageWithTheAgentsCodeToWeChat() {
        // Only a proxy code is stored and no user is signed in; that is enough for the share
        // button to build the link.
        HongbaoProxyInfoDTO agent = new HongbaoProxyInfoDTO();
        agent.proxyCode = "P00042";
        storeProxyInfo(agent);
        BeProxyActivity activity = Robolectric.buildActivity(BeProxyActivity.class).setup().get();

        List<BaseReq> sent = new ArrayList<>();
        // The dynamic proxy records every sendReq and answers true. Other methods return false, 0
        // or null by return type, because returning null from a method with a primitive return
        // type would throw a NullPointerException.
        IWXAPI wechat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false
                            : method.getReturnType() == int.class ? 0 : null;
                });
        // The singleton's api field is swapped for the recorder and restored in finally, so later
        // tests get the real api back even if the click throws.
        IWXAPI real = WeChatShare.getInstance().api;
        WeChatShare.getInstance().api = wechat;
        try {
            activity.findViewById(R.id.share_app).performClick();
        } finally {
            WeChatShare.getInstance().api = real;
        }
        // The first request sent is a web-page message whose URL carries the agent's code as the
        // shareCode parameter and whose description is the app_share_content string.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("https://share.example?shareCode=P00042", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(activity.getString(R.string.app_share_content), req.message.description);
    }

    @Test
    public void bindingSendsTheAlipayAccountAndSavesTheReturnedProxyInfo() {
        HongbaoUserDTO user = signIn("agent");
        // The agent exists on the server and its proxy info is stored locally before the bind
        // screen opens, as after a real fee payment.
        storeProxyInfo(becomeAgent(user));
        UserSession.getInstance().setUser(user);
        BindAliPayInfoActivity activity = Robolectric.buildActivity(BindAliPayInfoActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.ali_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.ali_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.ali_account)).setText("zhangsan@example.com");
        activity.findViewById(R.id.bind_submit).performClick();
        // The screen finishes only after the server has answered. The server's agent record then
        // holds the three entered fields, and the stored proxy info is replaced by the info
        // returned, keeping the same code.
        await(activity::isFinishing);

        HongbaoProxyInfoDTO onServer = StubServer.agents().get(user.openId);
        assertEquals("张三", onServer.proxyName);
        assertEquals("13800000000", onServer.proxyPhone);
        assertEquals("zhangsan@example.com", onServer.proxyMailBox);
        assertEquals("zhangsan@example.com", storedProxyInfo().proxyMailBox);
        assertEquals(onServer.proxyCode, storedProxyInfo().proxyCode);
    }

    private static int rows(MyProxyRewardActivity activity, int tab) {
        // A tab's fragment has no view until the pager creates it. -1 then keeps a wait for "== 0"
        // from passing before the list exists.
        View page = activity.mFragmentList.get(tab).getView();
        return page == null ? -1 : ((ProxyFeeDetailList) page.findViewById(R.id.my_proxy_list)).getChildCount();
    }

    @Test
    public void rewardTabsListTheAgentsFinishedAndUnfinishedRewardsWithTheFinishedTotal() {
        // rewards equal to what the buyer paid
        StubServer.data().proxyFeeConfig.earnPercent = 100;
        // With a 0% discount the buyer pays the full amount, and at 100% each reward equals that
        // amount.
        StubServer.data().proxyFeeConfig.payDiscountPercent = 0;
        HongbaoUserDTO user = signIn("agent");
        HongbaoProxyInfoDTO agent = becomeAgent(user);
        HongbaoUserDTO buyer = signIn("buyer");
        // The two purchases before settleRewards become the two finished rows, 1.20 + 3.46 = 4.66.
        // The 0.70 bought afterwards is the single unfinished row.
        buyVipWithCode(buyer, "1.20", agent.proxyCode);
        buyVipWithCode(buyer, "3.46", agent.proxyCode);
        StubServer.settleRewards(agent.proxyCode);
        buyVipWithCode(buyer, "0.70", agent.proxyCode);
        storeProxyInfo(agent);
        UserSession.getInstance().setUser(user);

        MyProxyRewardActivity activity = Robolectric.buildActivity(MyProxyRewardActivity.class).setup().get();
        // Tab 0 lists finished rewards and tab 1 unfinished ones; both lists load asynchronously.
        await(() -> rows(activity, 0) == 2 && rows(activity, 1) == 1);
        // the sums of the rewards, 4.66 and 0.7, not a float's 4.6599998 or 0.69999999 cut to 4.65 or 0.69
        assertEquals("已结算奖励(4.66)元", text(activity, R.id.fragment_one));
        // The unfinished total is kept as text, and its trailing zero is dropped.
        assertEquals("0.7", activity.unFinishedReward);

        // Each tab click moves the pager to that page. The line_two underline is visible only
        // while the second tab is selected.
        activity.findViewById(R.id.fragment_two).performClick();
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_two).getVisibility());
        activity.findViewById(R.id.fragment_one).performClick();
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.line_two).getVisibility());
    }

    @Test
    public void rewardListsArrivingAfterTheScreenIsLeftAreDropped() {
        HongbaoUserDTO user = signIn("agent");
        HongbaoProxyInfoDTO agent = becomeAgent(user);
        buyVipWithCode(signIn("buyer"), "1.20", agent.proxyCode);
        StubServer.settleRewards(agent.proxyCode);
        buyVipWithCode(signIn("buyer"), "0.70", agent.proxyCode);
        storeProxyInfo(agent);
        UserSession.getInstance().setUser(user);

        // the server answers nothing while its lock is held
        synchronized (StubServer.class) {
            // The screen is created, sends its reward requests, and is destroyed while those
            // requests block on the lock.
            Robolectric.buildActivity(MyProxyRewardActivity.class).setup().pause().stop().destroy();
        }
        // Once the lock is released the server answers. The test waits until OkHttp has no running
        // calls, then runs the main looper, so any callbacks posted for the destroyed screen
        // execute. The test passes if none of them throws.
        Dispatcher requests = NetworkManager.getInstance().getmOkHttpClient().dispatcher();
        await(() -> requests.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUserWhoIsNotAnAgentGetsEmptyRewardLists() {
        // another agent's rewards are on the server; this user has no proxy code
        HongbaoUserDTO user = signIn("user");
        // The buyer pays with the code of a different agent, "other", so rewards exist on the
        // server but none belong to this user.
        buyVipWithCode(signIn("buyer"), "25.66", becomeAgent(signIn("other")).proxyCode);
        UserSession.getInstance().setUser(user);

        MyProxyRewardActivity activity = Robolectric.buildActivity(MyProxyRewardActivity.class).setup().get();
        // Both lists end with zero rows rather than -1, so their views exist. The finished tab's
        // header shows no total.
        await(() -> rows(activity, 0) == 0 && rows(activity, 1) == 0);
        assertEquals("已结算奖励", text(activity, R.id.fragment_one));
    }
}
