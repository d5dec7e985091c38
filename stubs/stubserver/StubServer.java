// A stand-in for the app's backend server, the update server and WeChat's OAuth token endpoint,
// running on loopback. Configs, the notice and update records come from stubs/stubserver/data.json;
// users, orders, agents, rewards and feedback come from what the app sent. Orders are never paid
// by the server itself: only a test's call to markLatestOrderPaid pays one.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoNotice;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyRecordDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUpdateConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import payment.WechatPayOrder;

public class StubServer {
    public static final String DATA_FILE = "stubs/stubserver/data.json";
    private static final Gson GSON = new Gson();

    /** What data.json holds. */
    public static class Data {
        public HongbaoConfigDTO hongbaoConfig;
        public VIPConfigDTO vipConfig;
        public ProxyConfigDTO proxyFeeConfig;
        public HongbaoNotice notice;
        public HongbaoUpdateConfigDTO channelUpdateConfig;
        public Map<String, UpdateDTO> updates;
        public int trialDays;
        public String wxAppId;
        public String wxPartnerId;
    }

    /** A VIP order or an agent-fee order. */
    public static class Order {
        public String tradeNo;
        public String openId;
        public boolean agentFee;
        public String moneyYuan;
        public String charged;
        public String proxyCode;
        public boolean paid;
        public boolean granted;
        public boolean rewarded;
    }

    /** An agent's reward for one paid VIP order. */
    public static class Reward {
        public String proxyCode;
        public boolean finished;
        public HongbaoProxyRecordDTO record = new HongbaoProxyRecordDTO();
    }

    private static HttpServer server;
    private static Data data;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, HongbaoUserDTO> users = new LinkedHashMap<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final Map<String, HongbaoProxyInfoDTO> agents = new LinkedHashMap<>();
    private static final List<Reward> rewards = new ArrayList<>();
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final List<JsonObject> freeUses = new ArrayList<>();

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void start(int port) {
        if (server != null && server.getAddress().getPort() == port) {
            return;
        }
        stop();
        if (data == null) {
            reset();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reloads data.json and forgets users, tokens, orders, agents, rewards, feedback and free-use reports. */
    public static synchronized void reset() {
        try {
            data = GSON.fromJson(Files.readString(Path.of(DATA_FILE)), Data.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        tokens.clear();
        users.clear();
        orders.clear();
        agents.clear();
        rewards.clear();
        feedback.clear();
        freeUses.clear();
    }

    /** Billing: marks the newest order of that user paid; returns it, or null if the user has none. */
    public static synchronized Order markLatestOrderPaid(String openId) {
        Order o = latest(x -> x.openId.equals(openId));
        if (o != null) {
            o.paid = true;
        }
        return o;
    }

    /** The server's settlement: marks every reward of that agent finished. */
    public static synchronized void settleRewards(String proxyCode) {
        for (Reward r : rewards) {
            if (proxyCode.equals(r.proxyCode)) {
                r.finished = true;
            }
        }
    }

    /** The loaded data file, live: a test may edit it as an operator would edit data.json. */
    public static synchronized Data data() {
        return data;
    }

    /** Users by openId (a user bound by nick only is kept under its nick). */
    public static synchronized Map<String, HongbaoUserDTO> users() {
        return new LinkedHashMap<>(users);
    }

    public static synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** Agents by openId, with their Alipay account fields. */
    public static synchronized Map<String, HongbaoProxyInfoDTO> agents() {
        return new LinkedHashMap<>(agents);
    }

    public static synchronized List<Reward> rewards() {
        return new ArrayList<>(rewards);
    }

    /** Feedback bodies as the app sent them. */
    public static synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Free-use report bodies as the app sent them. */
    public static synchronized List<JsonObject> freeUses() {
        return new ArrayList<>(freeUses);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = in.isBlank() ? new JsonObject() : GSON.fromJson(in, JsonObject.class);
            out = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), body);
            if (out == null) {
                status = 404;
            }
        } catch (RuntimeException e) {
            status = 500;
            out = error(e.toString());
        }
        byte[] bytes = out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The answer's body for a path, or null for an unknown path. */
    private static String answer(String path, Map<String, String> q, JsonObject b) {
        String openId = q.containsKey("openId") ? q.get("openId") : str(b, "open_id");
        switch (path) {
            case "/app/hongbao/config":
                return result(data.hongbaoConfig);
            case "/app/order/vip_config":
                return result(data.vipConfig);
            case "/app/order/proxy_fee_config":
                return result(data.proxyFeeConfig);
            case "/app/order/server_notice":
                return result(data.notice);
            case "/app/order/channel_update_config":
                return result(data.channelUpdateConfig);
            case "/app/apps/upgrade": {
                UpdateDTO update = data.updates.get(q.get("platform"));
                JsonObject o = new JsonObject();
                o.addProperty("succ", update != null);
                if (update != null) {
                    o.add("value", GSON.toJsonTree(update));
                }
                return o.toString();
            }
            case "/sns/oauth2/access_token":
                return accessToken(q.get("code"));
            case "/app/order/bind_wx_info":
            case "/app/order/bind_wx_info_with_umtocken": {
                String token = tokens.get(openId);
                if (token == null || !token.equals(q.get("accessToken"))) {
                    return error("微信授权无效");
                }
                if (!users.containsKey(openId)) {
                    users.put(openId, newUser(openId, "微信用户" + openId.substring(Math.max(0, openId.length() - 6))));
                }
                return result(users.get(openId));
            }
            case "/app/order/bind_wx_info_nick": {
                String nick = q.get("userNick");
                if (nick == null || nick.isEmpty()) {
                    return error("昵称为空");
                }
                if (!users.containsKey(nick)) {
                    users.put(nick, newUser(null, nick));
                }
                return result(users.get(nick));
            }
            case "/app/order/user_info":
                return users.containsKey(openId) ? result(users.get(openId)) : error("用户不存在");
            case "/app/order/make_order":
            case "/app/order/wx_pay": {
                HongbaoUserDTO user = null;
                for (HongbaoUserDTO u : users.values()) {
                    if (u.id.toString().equals(str(b, "user_index"))) {
                        user = u;
                    }
                }
                if (user == null || user.openId == null) {
                    return error("用户不存在");
                }
                Order o = newOrder(user.openId, false, str(b, "moneyYuan"), str(b, "proxy_code"));
                return path.endsWith("make_order") ? result(orderString(o, "VIP")) : result(wechatPayOrder(o));
            }
            case "/app/order/ali_pay_proxy":
                if (!users.containsKey(openId)) {
                    return error("用户不存在");
                }
                return result(orderString(newOrder(openId, true, str(b, "moneyYuan"), null), "agent_fee"));
            case "/app/order/pay_report":
                return payReport(openId, str(b, "money_pay"));
            case "/app/order/pay_proxy_only_money":
            case "/app/order/pay_proxy_report": {
                Order o = latest(x -> x.agentFee && x.paid && !x.granted && x.openId.equals(openId));
                if (o == null) {
                    return error("没有已支付的代理费订单");
                }
                o.granted = true;
                if (!agents.containsKey(openId)) {
                    HongbaoProxyInfoDTO agent = new HongbaoProxyInfoDTO();
                    agent.id = agents.size() + 1;
                    agent.openId = openId;
                    agent.proxyCode = String.format("P%05d", agent.id);
                    agent.proxyFee = o.moneyYuan;
                    agents.put(openId, agent);
                }
                return result(agents.get(openId));
            }
            case "/app/order/do_reward":
                return doReward(openId, str(b, "money_pay"), str(b, "proxy_code"));
            case "/app/order/bind_proxy_account": {
                HongbaoProxyInfoDTO agent = agents.get(openId);
                if (agent == null) {
                    return error("您还不是代理");
                }
                agent.proxyName = str(b, "proxy_name");
                agent.proxyPhone = str(b, "proxy_phone");
                agent.proxyMailBox = str(b, "proxy_mail_box");
                return result(agent);
            }
            case "/app/order/your_proxy_info":
                return result(agents.get(openId));
            case "/app/order/your_proxy_finished_reward_list":
            case "/app/order/your_proxy_unfinished_reward_list":
            case "/app/order/your_proxy_reward_list": {
                HongbaoProxyInfoDTO agent = agents.get(openId);
                List<HongbaoProxyRecordDTO> list = new ArrayList<>();
                for (Reward r : rewards) {
                    boolean wanted = path.endsWith("/your_proxy_reward_list")
                            || r.finished == path.endsWith("/your_proxy_finished_reward_list");
                    if (agent != null && agent.proxyCode.equals(r.proxyCode) && wanted) {
                        list.add(r.record);
                    }
                }
                return result(list);
            }
            case "/app/order/feed_back":
                feedback.add(b);
                return result(true);
            case "/app/order/use_free_time":
                freeUses.add(b);
                return result(true);
            default:
                return null;
        }
    }

    /**
     * Unlike WeChat's endpoint, this one ignores the appid, secret and grant_type parameters and
     * accepts a code any number of times. The same code always yields the same openid and unionid,
     * derived by hashing the code, plus a fresh access token that replaces the earlier one for
     * that openid. WeChat rejects a reused code and assigns openids per user, not per code.
     */
    private static String accessToken(String code) {
        JsonObject o = new JsonObject();
        if (code == null || code.isEmpty()) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
            return o.toString();
        }
        String openId = "o" + hash("openid:" + code).substring(0, 27);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(openId, token);
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("openid", openId);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", "u" + hash("unionid:" + code).substring(0, 27));
        return o.toString();
    }

    private static String payReport(String openId, String money) {
        HongbaoUserDTO user = users.get(openId);
        Order o = latest(x -> !x.agentFee && x.paid && !x.granted && x.openId.equals(openId) && same(x.moneyYuan, money));
        if (user == null || o == null) {
            return error("没有已支付的会员订单");
        }
        int months;
        if (same(money, data.vipConfig.oneMonth) || same(money, data.hongbaoConfig.newUserActivityPrice)) {
            months = 1;
        } else if (same(money, data.vipConfig.sixMonth)) {
            months = 6;
        } else if (same(money, data.vipConfig.oneYear)) {
            months = 12;
        } else if (same(money, data.vipConfig.forErver)) {
            months = 1200;
        } else {
            return error("没有这个会员套餐");
        }
        Calendar expiry = Calendar.getInstance();
        if (user.expireTime != null && user.expireTime.after(expiry.getTime())) {
            expiry.setTime(user.expireTime);
        }
        expiry.add(Calendar.MONTH, months);
        user.expireTime = expiry.getTime();
        user.hasPaid = true;
        o.granted = true;
        return result(user);
    }

    private static String doReward(String openId, String money, String proxyCode) {
        HongbaoProxyInfoDTO agent = agentByCode(proxyCode);
        Order o = latest(x -> !x.agentFee && x.paid && !x.rewarded && x.openId.equals(openId)
                && same(x.moneyYuan, money) && x.proxyCode != null && x.proxyCode.equals(proxyCode));
        if (agent == null || o == null) {
            return error("没有可奖励的订单");
        }
        Reward r = new Reward();
        r.proxyCode = proxyCode;
        r.record.userNick = users.get(openId).userNick;
        r.record.payMoney = o.charged;
        r.record.rewardFee = new BigDecimal(o.charged).multiply(BigDecimal.valueOf(data.proxyFeeConfig.earnPercent))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).toPlainString();
        rewards.add(r);
        o.rewarded = true;
        return result(agent);
    }

    private static HongbaoUserDTO newUser(String openId, String nick) {
        HongbaoUserDTO u = new HongbaoUserDTO();
        u.id = users.size() + 1;
        u.openId = openId;
        u.userNick = nick;
        u.hasPaid = false;
        // Calendar and Date, not System.currentTimeMillis(), which Robolectric fakes in classes it loads
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, data.trialDays);
        u.expireTime = expiry.getTime();
        return u;
    }

    /** Records an unpaid order; a VIP order with a valid agent code is charged less the discount. */
    private static Order newOrder(String openId, boolean agentFee, String moneyYuan, String proxyCode) {
        Order o = new Order();
        o.tradeNo = "T" + (orders.size() + 1);
        o.openId = openId;
        o.agentFee = agentFee;
        o.moneyYuan = moneyYuan;
        o.proxyCode = proxyCode == null || proxyCode.isEmpty() ? null : proxyCode;
        BigDecimal charged = new BigDecimal(moneyYuan);
        if (!agentFee && agentByCode(o.proxyCode) != null) {
            charged = charged.multiply(BigDecimal.valueOf(100 - data.proxyFeeConfig.payDiscountPercent))
                    .divide(BigDecimal.valueOf(100));
        }
        o.charged = charged.setScale(2, RoundingMode.HALF_UP).toPlainString();
        orders.add(o);
        return o;
    }

    private static String orderString(Order o, String subject) {
        return "out_trade_no=" + o.tradeNo + "&total_amount=" + o.charged + "&subject=" + subject;
    }

    private static WechatPayOrder wechatPayOrder(Order o) {
        WechatPayOrder w = new WechatPayOrder();
        w.appId = data.wxAppId;
        w.partnerId = data.wxPartnerId;
        // The prepay id is made here from the trade number (order T3 gives wxT3) rather than
        // issued by WeChat Pay's order call.
        w.prepayId = "wx" + o.tradeNo;
        w.packageValue = "Sign=WXPay";
        w.nonceStr = UUID.randomUUID().toString().replace("-", "");
        w.timeStamp = String.valueOf(new Date().getTime() / 1000);
        // WeChat Pay signs these fields with the merchant's key appended, using MD5 or
        // HMAC-SHA256. This sign is an uppercased, keyless SHA-256 of the fields, so it only has
        // to look like a signature to the app.
        w.sign = hash("appid=" + w.appId + "&noncestr=" + w.nonceStr + "&package=" + w.packageValue + "&partnerid="
                + w.partnerId + "&prepayid=" + w.prepayId + "&timestamp=" + w.timeStamp).toUpperCase();
        return w;
    }

    private static HongbaoProxyInfoDTO agentByCode(String proxyCode) {
        for (HongbaoProxyInfoDTO agent : agents.values()) {
            if (agent.proxyCode.equals(proxyCode)) {
                return agent;
            }
        }
        return null;
    }

    /** The newest order that passes the test, or null. */
    private static Order latest(Predicate<Order> test) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (test.test(orders.get(i))) {
                return orders.get(i);
            }
        }
        return null;
    }

    /** Two amounts in yuan are the same number ("26" and "26.00" are). */
    private static boolean same(String a, String b) {
        return a != null && b != null && !a.isEmpty() && !b.isEmpty() && new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
    }

    private static String result(Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("errmsg", "成功");
        o.add("data", GSON.toJsonTree(value));
        return o.toString();
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 1);
        o.addProperty("errmsg", message);
        return o.toString();
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String hash(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
