/*
 * Stand-in for the Gaea passport and wallet servers (and the Sina Weibo OAuth pages the SDK's
 * WebView opens), which are not part of this project. It listens on 127.0.0.1 at a free port and
 * keeps accounts, SMS codes, login tokens and orders in memory. Point the SDK at it with
 *   System.setProperty("gaea.url.host", server.start());   // then DalleRio.init(...)
 * Requests carry form fields (query string, url-encoded or multipart body); the "sign" field is
 * not checked. JSON replies are {"retCode":0,"retMsg":..,"retCn":..,"data":..}, retCode != 0 on
 * refusal. Paths are those DalleRioURLMessage.initGameURLHost builds:
 *   /passport/api/init        gameID -> data {weibo{key,secret,callbackurl}, qq{key,secret,callbackurl},
 *                             wechat{AppId,AppSecret}, baidu{client_id,client_secret,redirect_uri}, quick{quick_visibility},
 *                             passport_privacy{privacy_url,user_agreement_url,child_pretection_url,third_party_info_url,personal_info_url},
 *                             user_agreement_version{version_code,agreement_url}, thirdPartySdks{version,thirdPartySdkList[]},
 *                             FloatBtnConfig{floatbtn_ext}; passport_notice{close_button,display_time,notice_url} and
 *                             lm_version{latest_version,down_url,forced_update} only when a test sets them}
 *   /passport/api/sendToken   mobile, config -> sends (stores) a 6-digit code for the mobile
 *   /passport/api/register    username, password, type (1 phone + registerToken code, 3 name) -> account data
 *   /passport/api/login       username, password -> account data {loginToken,openid,guid,account_type,loginAccount,firstLogin,delay_time}
 *   /passport/api/loginConfirm loginToken, type confirm_login|cancel_login (for a login answered with delay_time > 0)
 *   /passport/api/fastRegister username (id@320010 guest, id@qq ...), jointLogin, mId -> account data (created on first use)
 *   /passport/api/bind        loginToken (guest), username, password, type (1 phone + bindToken code, 3 name)
 *   /passport/api/isBindRealName loginToken -> data {showBindTable,continueBind,showIdCardTable,continuePay,loginCloseButton}
 *   /passport/api/realNameCertification loginToken, realName, identityCard, mobile, bindToken (code)
 *   /passport/api/isAddiction loginToken -> data {is_bind (real-named "1"/"0"), is_adult}
 *   /passport/api/redDot      loginToken -> data {user,bind,kf,wallet} (counts as strings)
 *   /afs/start                loginToken, event, gaeaId -> data {clientKey}; /afs/report clientKey, action (kept)
 *   /wallet/api/createOrder   loginToken, goodid, serverid, roleid, payChannel, gameOrder, payExt
 *                             -> data {orderNo, params (alipay order string | wechat pay JSON)}; unpaid
 *   /wallet/api/queryOrder    clientOrderId or orderNo -> data {orderNo,goodId,goodName,amount} once paid, else 2003
 *   pages (HTML): /passport/web/{userCenter,userBind,question,findPassword,notice,agreement/<doc>},
 *   /wallet/web/{purchase,bankPay,mobilePay} (the two pay pages create an unpaid order), /kf/{customService,index.php},
 *   /sina/oauth2/authorize (login form; with userName -> 302 to redirect_uri?code=), /sina/oauth2/access_token
 *   -> {access_token,uid,expires_in}, /sina/2/users/show.json -> {id,idstr,screen_name}, /download/* (update package).
 * It also stands in for WeChat's OAuth API (point "wechat.api.host" at the same URL): wechatCode(nickname) is the code
 * the WeChat app hands the game for that user; /sns/oauth2/access_token appid, secret, code (good once)
 *   -> {access_token,expires_in,refresh_token,openid,scope}, /sns/oauth2/refresh_token appid, refresh_token (kept)
 *   -> a new access token in the same shape, /sns/auth access_token, openid -> {errcode 0, errmsg "ok"} for a live
 *   token, /sns/userinfo access_token, openid -> {openid,nickname}; refusals are {errcode,errmsg}.
 */
package com.welbetec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GaeaPassportServer implements HttpHandler {
    public static final String SINA_KEY = "gaea-sina-key", SINA_SECRET = "gaea-sina-secret";

    static class Account {
        String guid, password, type, loginAccount, mobile, realName, idCard;
        int delayTime;
        boolean certified() { return idCard != null; }
        boolean guest() { return "4".equals(type) || "5".equals(type); }
    }

    static class Order {
        String orderNo, guid, goodId, serverId, roleId, payChannel, gameOrder, payExt, clientOrderId;
        boolean paid;
    }

    private final Map<String, Account> accounts = new HashMap<>(); // by every name it logs in with
    private final Map<String, Account> tokens = new HashMap<>(), pendingTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // mobile -> last SMS code
    private final Map<String, String[]> products = new HashMap<>(); // goodId -> {name, amount}
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Account> clientKeys = new HashMap<>();
    private final List<String> afsReports = new ArrayList<>(); // "event:<event>" and each report's action
    private final Map<String, String> sinaUsers = new HashMap<>(), sinaCodes = new HashMap<>(), sinaTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 10000001;
    private boolean showBind, forceBind, showRealName, forceRealName;
    private String refuseRealName, noticePosition, latestVersion;
    private boolean forcedUpdate;
    private HttpServer server;
    private String base;

    /** Starts listening on 127.0.0.1 at a free port; returns the base URL for "gaea.url.host". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test hooks ----

    /** Adds a name/password account (type "6"); returns its guid. */
    public synchronized String addAccount(String username, String password) {
        Account a = newAccount(username, "6", username);
        a.password = password;
        return a.guid;
    }

    public synchronized void addProduct(String goodId, String name, String amount) {
        products.put(goodId, new String[] {name, amount});
    }

    /** The last SMS code sent to the mobile (what the user reads on the phone), or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Logins of this account answer delay_time = days and wait for loginConfirm. */
    public synchronized void delayLogin(String username, int days) {
        accounts.get(username).delayTime = days;
    }

    /** isBindRealName asks guests to bind (forced: no skipping). */
    public synchronized void askBind(boolean show, boolean force) {
        showBind = show;
        forceBind = force;
    }

    /** isBindRealName asks accounts without real name to certify (forced: no skipping). */
    public synchronized void askRealName(boolean show, boolean force) {
        showRealName = show;
        forceRealName = force;
    }

    /** Real-name certification is refused with this reason (null: accepted again). */
    public synchronized void refuseRealName(String reason) {
        refuseRealName = reason;
    }

    /** Init config carries a notice shown at this position ("1" init, "2" login centre, "3" after login); null: none. */
    public synchronized void setNotice(String position) {
        noticePosition = position;
    }

    /** Init config carries this latest version (null: none); forced is sent as forced_update "0", as the SDK reads it. */
    public synchronized void setLatestVersion(String version, boolean forced) {
        latestVersion = version;
        forcedUpdate = forced;
    }

    public synchronized boolean markPaid(String orderNo) {
        Order o = order(orderNo);
        if (o != null) o.paid = true;
        return o != null;
    }

    /** What the afs calls reported, in order: "event:<event>" for a start, then each action. */
    public synchronized List<String> afsReports() {
        return new ArrayList<>(afsReports);
    }

    /** The game's own order (gameOrder) an order was created with, or null. */
    public synchronized String gameOrder(String orderNo) {
        Order o = order(orderNo);
        return o == null ? null : o.gameOrder;
    }

    public synchronized String lastOrderNo() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).orderNo;
    }

    // ---- requests ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.contains("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), p);
        } else {
            parse(body, p);
        }
        String path = ex.getRequestURI().getPath();
        Object answer;
        try {
            synchronized (this) {
                answer = answer(path, p, ex.getRequestMethod());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer instanceof String && ((String) answer).startsWith("redirect:")) {
            ex.getResponseHeaders().set("Location", ((String) answer).substring(9));
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        byte[] out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer == null ? "text/plain"
                : answer instanceof JSONObject ? "application/json;charset=utf-8" : "text/html;charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, Map<String, String> p, String method) throws JSONException {
        Account me = tokens.get(p.get("loginToken"));
        if (path.startsWith("/sns/")) return wechat(path, p);
        if (path.startsWith("/passport/web/agreement/"))
            return page("协议", "协议：" + esc(path.substring(24)) + "<br>gameID：" + esc(p.get("gameID")));
        switch (path) {
            case "/passport/api/init":
                return empty(p.get("gameID")) ? fail(1007, "参数错误") : ok(initConfig());
            case "/passport/api/sendToken": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) return fail(1006, "手机号格式错误");
                if (("register".equals(p.get("config")) || "quick_bind".equals(p.get("config"))) && accounts.containsKey(mobile))
                    return fail(1004, "该手机号已注册");
                codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
                return ok(null);
            }
            case "/passport/api/register": {
                String name = p.get("username"), type = p.get("type");
                if (empty(name) || empty(p.get("password"))) return fail(1007, "参数错误");
                if (accounts.containsKey(name)) return fail(1004, "账号已存在");
                if ("1".equals(type) && !takeCode(name, p.get("registerToken"))) return fail(1005, "验证码错误");
                Account a = newAccount(name, "1".equals(type) ? "7" : "6", name);
                a.password = p.get("password");
                if ("1".equals(type)) a.mobile = name;
                return ok(accountData(a, "1"));
            }
            case "/passport/api/login": {
                Account a = accounts.get(p.get("username"));
                if (a == null || a.password == null) return fail(1002, "账号不存在");
                if (!a.password.equals(p.get("password"))) return fail(1003, "密码错误");
                return ok(accountData(a, "0"));
            }
            case "/passport/api/loginConfirm": {
                Account a = pendingTokens.remove(p.get("loginToken"));
                if (a == null) return fail(1001, "登录已失效，请重新登录");
                if ("confirm_login".equals(p.get("type"))) {
                    a.delayTime = 0;
                    tokens.put(p.get("loginToken"), a);
                }
                return ok(null);
            }
            case "/passport/api/fastRegister": {
                String name = p.get("username");
                if (empty(name) || empty(p.get("mId"))) return fail(1007, "参数错误");
                Account a = accounts.get(name);
                String first = "0";
                if (a == null) {
                    boolean guest = "gaea".equals(p.get("jointLogin"));
                    a = newAccount(name, guest ? "5" : "4", guest ? null : p.get("mId"));
                    first = "1";
                }
                return ok(accountData(a, first));
            }
            case "/passport/api/bind": {
                if (me == null) return fail(1001, "登录已失效，请重新登录");
                String name = p.get("username"), type = p.get("type");
                if (!me.guest()) return fail(1008, "账号已绑定");
                if (empty(name) || empty(p.get("password"))) return fail(1007, "参数错误");
                if (accounts.containsKey(name)) return fail(1004, "账号已存在");
                if ("1".equals(type) && !takeCode(name, p.get("bindToken"))) return fail(1005, "验证码错误");
                me.password = p.get("password");
                me.type = "1".equals(type) ? "7" : "6";
                me.loginAccount = name;
                if ("1".equals(type)) me.mobile = name;
                accounts.put(name, me);
                return ok(null);
            }
            case "/passport/api/isBindRealName": {
                if (me == null) return fail(1001, "登录已失效，请重新登录");
                return ok(new JSONObject()
                        .put("showBindTable", showBind && me.guest() ? "1" : "0")
                        .put("continueBind", forceBind ? "0" : "1")
                        .put("showIdCardTable", showRealName && !me.certified() ? "1" : "0")
                        .put("continuePay", forceRealName ? "0" : "1")
                        .put("loginCloseButton", forceRealName ? "0" : "1"));
            }
            case "/passport/api/realNameCertification": {
                if (me == null) return fail(1001, "登录已失效，请重新登录");
                String id = p.get("identityCard");
                if (empty(p.get("realName")) || id == null || !id.matches("\\d{17}[\\dXx]")) return fail(3002, "身份证号格式有误");
                if (!codeOk(p.get("mobile"), p.get("bindToken"))) return fail(1005, "验证码错误");
                if (refuseRealName != null) return fail(3001, refuseRealName);
                codes.remove(p.get("mobile"));
                me.realName = p.get("realName");
                me.idCard = id;
                me.mobile = p.get("mobile");
                return ok(null);
            }
            case "/passport/api/isAddiction":
                if (me == null) return fail(1001, "登录已失效，请重新登录");
                return ok(new JSONObject().put("is_bind", me.certified() ? "1" : "0").put("is_adult", adult(me)));
            case "/passport/api/redDot": {
                if (me == null) return fail(1001, "登录已失效，请重新登录");
                int unpaid = 0;
                for (Order o : orders) if (o.guid.equals(me.guid) && !o.paid) unpaid++;
                return ok(new JSONObject().put("user", me.certified() ? "0" : "1").put("bind", me.guest() ? "1" : "0")
                        .put("kf", "0").put("wallet", String.valueOf(unpaid)));
            }
            case "/afs/start": {
                if (me == null) return fail(1001, "登录已失效，请重新登录");
                String key = Long.toHexString(random.nextLong());
                clientKeys.put(key, me);
                afsReports.add("event:" + p.get("event"));
                return ok(new JSONObject().put("clientKey", key));
            }
            case "/afs/report":
                if (!clientKeys.containsKey(p.get("clientKey"))) return fail(1001, "clientKey无效");
                afsReports.add(p.get("action"));
                return ok(null);
            case "/wallet/api/createOrder": {
                if (me == null) return fail(1001, "登录已失效，请重新登录");
                Order o = newOrder(me, p, p.get("payChannel"));
                if (o == null) return fail(2001, "商品不存在");
                String[] good = products.get(o.goodId);
                Object params = "alipay".equals(o.payChannel)
                        ? "app_id=gaea-alipay&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo
                                + "&total_amount=" + good[1] + "&subject=" + enc(good[0])
                        : new JSONObject().put("appid", "gaea-wechat-appid").put("partnerid", "gaea-mch")
                                .put("prepayid", "wx" + o.orderNo).put("package", "Sign=WXPay")
                                .put("noncestr", Integer.toHexString(random.nextInt()))
                                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                                .put("sign", Integer.toHexString(o.orderNo.hashCode())).toString();
                return ok(new JSONObject().put("orderNo", o.orderNo).put("params", params));
            }
            case "/wallet/api/queryOrder": {
                Order o = order(p.containsKey("clientOrderId") ? p.get("clientOrderId") : p.get("orderNo"));
                if (o == null) return fail(2002, "订单不存在");
                if (!o.paid) return fail(2003, "订单未支付");
                String[] good = products.get(o.goodId);
                return ok(new JSONObject().put("orderNo", o.orderNo).put("goodId", o.goodId)
                        .put("goodName", good[0]).put("amount", good[1]));
            }
            case "/passport/web/userCenter":
                return me == null ? page("用户中心", "请先登录") : page("用户中心", "账号：" + me.loginAccount + "<br>ID：" + me.guid
                        + "<br>绑定：" + (me.guest() ? "未绑定" : "已绑定") + "<br>实名：" + (me.certified() ? "已认证" : "未认证")
                        + "<br><button onclick=\"_script_2_java_.GAEA_Logout()\">退出登录</button>");
            case "/passport/web/userBind":
                return me == null ? page("账号绑定", "请先登录") : page("账号绑定", me.guest() ? "游客账号，请绑定手机号" : "已绑定：" + me.loginAccount);
            case "/passport/web/findPassword": {
                if (!"POST".equals(method))
                    return page("找回密码", "<form method=\"post\">手机号<input name=\"mobile\"><br>验证码<input name=\"code\"><br>"
                            + "新密码<input name=\"password\" type=\"password\"><br><button>提交</button></form>");
                Account a = accounts.get(p.get("mobile"));
                if (a == null || empty(p.get("password")) || !takeCode(p.get("mobile"), p.get("code")))
                    return page("找回密码", "手机号或验证码错误");
                a.password = p.get("password");
                return page("找回密码", "密码已重置<br><button onclick=\"_script_2_java_.doFinish()\">返回登录</button>");
            }
            case "/passport/web/question":
            case "/kf/customService":
            case "/kf/index.php":
                return page("客服", me == null && !tokens.containsKey(p.get("login_token")) ? "请先登录" : "请描述您的问题<br><textarea></textarea>");
            case "/passport/web/notice":
                return page("公告", "欢迎来到游戏");
            case "/wallet/web/purchase": {
                if (me == null) return page("钱包", "请先登录");
                StringBuilder list = new StringBuilder();
                for (Order o : orders)
                    if (o.guid.equals(me.guid)) list.append(o.orderNo).append(' ').append(esc(o.goodId)).append(o.paid ? " 已支付" : " 未支付").append("<br>");
                return page("钱包", list.length() == 0 ? "暂无订单" : list.toString());
            }
            case "/wallet/web/bankPay":
            case "/wallet/web/mobilePay": {
                if (me == null) return page("支付", "请先登录");
                Order o = newOrder(me, p, path.endsWith("bankPay") ? "bank" : "mobile");
                if (o == null) return page("支付", "商品不存在");
                return page("支付", "订单号：" + o.orderNo + "<br>金额：￥" + products.get(o.goodId)[1]
                        + "<br>状态：待支付");
            }
            case "/sina/oauth2/authorize": {
                String redirect = p.get("redirect_uri");
                if (!SINA_KEY.equals(p.get("client_id")) || redirect == null || !redirect.startsWith(base + "/sina/callback"))
                    return page("微博授权", "应用未授权 (redirect_uri_mismatch)");
                String user = p.get("userName");
                if (empty(user))
                    return page("微博授权", "<form>用户名<input name=\"userName\"><input type=\"hidden\" name=\"client_id\" value=\"" + SINA_KEY
                            + "\"><input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(redirect) + "\"><button>授权</button></form>");
                if (!sinaUsers.containsKey(user)) sinaUsers.put(user, String.valueOf(5000000000L + sinaUsers.size()));
                String code = Long.toHexString(random.nextLong());
                sinaCodes.put(code, user);
                return "redirect:" + redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
            }
            case "/sina/callback":
                return page("微博授权", "授权完成");
            case "/sina/oauth2/access_token": {
                String user = sinaCodes.remove(String.valueOf(p.get("code")));
                if (user == null || !SINA_KEY.equals(p.get("client_id")) || !SINA_SECRET.equals(p.get("client_secret")))
                    return new JSONObject().put("error", "invalid_grant").put("error_code", 21325);
                String token = "2.00" + Long.toHexString(random.nextLong());
                sinaTokens.put(token, user);
                return new JSONObject().put("access_token", token).put("uid", sinaUsers.get(user)).put("expires_in", 157679999);
            }
            case "/sina/2/users/show.json": {
                String user = sinaTokens.get(p.get("access_token"));
                if (user == null || !sinaUsers.get(user).equals(p.get("uid")))
                    return new JSONObject().put("error", "invalid_access_token").put("error_code", 21332);
                return new JSONObject().put("id", Long.parseLong(sinaUsers.get(user))).put("idstr", sinaUsers.get(user)).put("screen_name", user);
            }
            default:
                return path.startsWith("/download/") ? "update package " + path : null;
        }
    }

    // ---- WeChat OAuth API ----

    /** nickname -> openid; code -> nickname; access token -> nickname; refresh token -> nickname */
    private final Map<String, String> wxUsers = new HashMap<>(), wxCodes = new HashMap<>(), wxTokens = new HashMap<>(),
            wxRefreshTokens = new HashMap<>();

    /** The auth code the WeChat app hands the game for this WeChat user (made on first use). */
    public synchronized String wechatCode(String nickname) {
        if (!wxUsers.containsKey(nickname)) wxUsers.put(nickname, "o" + Long.toHexString(random.nextLong()));
        String code = Long.toHexString(random.nextLong());
        wxCodes.put(code, nickname);
        return code;
    }

    private JSONObject wechat(String path, Map<String, String> p) throws JSONException {
        if (path.equals("/sns/oauth2/access_token")) {
            String user = wxCodes.remove(String.valueOf(p.get("code")));
            if (user == null || !"gaea-wechat-appid".equals(p.get("appid")) || !"gaea-wechat-secret".equals(p.get("secret")))
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            String refreshToken = Long.toHexString(random.nextLong());
            wxRefreshTokens.put(refreshToken, user);
            return wechatToken(user, refreshToken);
        }
        if (path.equals("/sns/oauth2/refresh_token")) {
            String user = wxRefreshTokens.get(p.get("refresh_token"));
            if (user == null || !"gaea-wechat-appid".equals(p.get("appid")))
                return new JSONObject().put("errcode", 40030).put("errmsg", "invalid refresh_token");
            return wechatToken(user, p.get("refresh_token"));
        }
        String user = wxTokens.get(p.get("access_token"));
        boolean live = user != null && wxUsers.get(user).equals(p.get("openid"));
        if (!path.equals("/sns/auth") && !path.equals("/sns/userinfo")) return null;
        if (!live) return new JSONObject().put("errcode", 40014).put("errmsg", "invalid access_token");
        return path.equals("/sns/auth") ? new JSONObject().put("errcode", 0).put("errmsg", "ok")
                : new JSONObject().put("openid", wxUsers.get(user)).put("nickname", user);
    }

    private JSONObject wechatToken(String user, String refreshToken) throws JSONException {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        wxTokens.put(token, user);
        return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", refreshToken)
                .put("openid", wxUsers.get(user)).put("scope", "snsapi_userinfo");
    }

    private JSONObject initConfig() throws JSONException {
        String web = base + "/passport/web/agreement/";
        JSONObject sdks = new JSONObject().put("version", "1").put("thirdPartySdkList", new JSONArray()
                .put(sdk("wechat_login", "微信开放平台SDK", "微信登录、微信支付", "深圳市腾讯计算机系统有限公司"))
                .put(sdk("qq_login", "QQ互联SDK", "QQ登录", "深圳市腾讯计算机系统有限公司"))
                .put(sdk("baidu_login", "百度帐号SDK", "百度登录", "北京百度网讯科技有限公司"))
                .put(sdk("alipay", "支付宝SDK", "支付宝支付", "支付宝（中国）网络技术有限公司"))
                .put(sdk("sina_login", "新浪微博SDK", "微博登录", "北京微梦创科网络技术有限公司")));
        JSONObject data = new JSONObject()
                .put("weibo", new JSONObject().put("key", SINA_KEY).put("secret", SINA_SECRET).put("callbackurl", base + "/sina/callback"))
                .put("qq", new JSONObject().put("key", "gaea-qq-key").put("secret", "gaea-qq-secret").put("callbackurl", base + "/qq/callback"))
                .put("wechat", new JSONObject().put("AppId", "gaea-wechat-appid").put("AppSecret", "gaea-wechat-secret"))
                .put("baidu", new JSONObject().put("client_id", "gaea-baidu-id").put("client_secret", "gaea-baidu-secret")
                        .put("redirect_uri", base + "/baidu/callback"))
                .put("quick", new JSONObject().put("quick_visibility", "1"))
                .put("passport_privacy", new JSONObject().put("privacy_url", web + "privacy").put("user_agreement_url", web + "user")
                        .put("child_pretection_url", web + "child").put("third_party_info_url", web + "third_party")
                        .put("personal_info_url", web + "personal_info"))
                .put("user_agreement_version", new JSONObject().put("version_code", "1").put("agreement_url", web + "user"))
                .put("thirdPartySdks", sdks)
                .put("FloatBtnConfig", new JSONObject().put("floatbtn_ext", 1));
        if (noticePosition != null)
            data.put("passport_notice", new JSONObject().put("close_button", 1).put("display_time", noticePosition)
                    .put("notice_url", base + "/passport/web/notice"));
        if (latestVersion != null)
            data.put("lm_version", new JSONObject().put("latest_version", latestVersion)
                    .put("down_url", base + "/download/game").put("forced_update", forcedUpdate ? "0" : "1"));
        return data;
    }

    /** key: the sdk_name the SDK checks with isTdsOpen (e.g. "qq_login"); name: what the consent list shows. */
    private JSONObject sdk(String key, String name, String use, String company) throws JSONException {
        return new JSONObject().put("sdk_name", key).put("sdk_desc", name).put("company", company).put("use", use)
                .put("data_use", "设备信息、网络信息").put("privacy_url", base + "/passport/web/agreement/" + enc(name));
    }

    private Account newAccount(String name, String type, String loginAccount) {
        Account a = new Account();
        a.guid = String.valueOf(nextId++);
        a.type = type;
        a.loginAccount = loginAccount == null ? a.guid : loginAccount;
        accounts.put(name, a);
        return a;
    }

    /** A new token for the account; held back until loginConfirm while the account has a delay. */
    private JSONObject accountData(Account a, String firstLogin) throws JSONException {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        (a.delayTime > 0 ? pendingTokens : tokens).put(token, a);
        return new JSONObject().put("loginToken", token).put("openid", a.guid).put("guid", a.guid)
                .put("account_type", a.type).put("loginAccount", a.loginAccount).put("firstLogin", firstLogin)
                .put("delay_time", a.delayTime);
    }

    private Order newOrder(Account me, Map<String, String> p, String payChannel) {
        if (!products.containsKey(p.get("goodid"))) return null;
        Order o = new Order();
        o.orderNo = "GO" + (100000 + orders.size());
        o.guid = me.guid;
        o.goodId = p.get("goodid");
        o.serverId = p.get("serverid");
        o.roleId = p.get("roleid");
        o.payChannel = payChannel;
        o.gameOrder = p.get("gameOrder");
        o.payExt = p.get("payExt");
        o.clientOrderId = p.get("clientOrderId");
        orders.add(o);
        return o;
    }

    private Order order(String id) {
        for (Order o : orders) if (o.orderNo.equals(id) || (id != null && id.equals(o.clientOrderId))) return o;
        return null;
    }

    /** A code must be the last one sent to that mobile; it is good once. */
    private boolean codeOk(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    private boolean takeCode(String mobile, String code) {
        return codeOk(mobile, code) && codes.remove(mobile) != null;
    }

    private static String adult(Account a) {
        if (!a.certified()) return "";
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        return today - Integer.parseInt(a.idCard.substring(6, 14)) >= 180000 ? "1" : "0";
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("retCode", 0).put("retMsg", "success").put("retCn", "成功").put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject fail(int code, String cn) throws JSONException {
        return new JSONObject().put("retCode", code).put("retMsg", cn).put("retCn", cn).put("data", JSONObject.NULL);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "<br><button onclick=\"_script_2_java_.doClose()\">关闭</button></body></html>";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary.replace("\"", ""))) {
            int name = part.indexOf("name=\""), sep = part.indexOf("\r\n\r\n");
            if (name < 0 || sep < 0) continue;
            String value = part.substring(sep + 4);
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
