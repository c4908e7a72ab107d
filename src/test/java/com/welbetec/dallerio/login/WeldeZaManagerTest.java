package com.welbetec.dallerio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.api.BaiduDialog;
import com.cyvodex.cn.dzxy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccountTwice;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioHandlerManageUtil;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;
import com.welbetec.dallerio.base.sqlite.DalleRioSharedPreferencesUtil;
import com.welbetec.dallerio.login.authorization.qq.DalleRioQQLoginManager;
import com.welbetec.dallerio.login.authorization.wechat.DalleRioWechatLoginManager;
import com.welbetec.dallerio.login.service.DalleRioLogout;
import com.welbetec.dallerio.login.ui.WeldeZaTwiceDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login centre as a game opens it, WeldeZaManager.init() and gaeaLoginCenter(activity,
 * listener) after DalleRio.init, with every way in, against the passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeldeZaManagerTest {
    private final GaeaTestEnv env = new GaeaTestEnv();
    /** What the game's listener was told, one "success|..." or "error|..." line per call. */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final IGaeaLoginCenterListener listener = new IGaeaLoginCenterListener() {
        public void onSuccess(String a, String b, String c) { told.add("success|" + a + "|" + b + "|" + c); }
        public void onError(String a, String b, String c) { told.add("error|" + a + "|" + b + "|" + c); }
    };
    private DalleRioDBDao dao;

    @Before
    public void setUp() throws Exception {
        env.start();
        Settings.Secure.putString(env.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        dao = DalleRioDBDao.getInstance(env.activity);
    }

    /** Set by tests that send a code: the screen's 60 s countdown timer is then running. */
    private boolean countdown;
    private final Set<Thread> timersBefore = timers();

    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    @After
    public void tearDown() throws Exception {
        if (countdown) {
            // The countdown ticks through DalleRio.CONTEXT: without it the timer's thread ends at
            // its next tick, so it cannot post into the next test's main looper. Wait (at most
            // 10 s) for the timers this test started to end.
            idle();
            DalleRio.CONTEXT = null;
            long end = System.currentTimeMillis() + 10000;
            for (Thread t : timers()) if (!timersBefore.contains(t)) t.join(Math.max(1, end - System.currentTimeMillis()));
            try {
                idle();
            } catch (RuntimeException e) {
                // a tick that was already posting
            }
        }
        env.stop();
    }

    private void init() throws Exception {
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        assertEquals("success:成功", init.await());
    }

    private void openLoginCentre() throws Exception {
        if (DalleRio.CONTEXT == null) init();
        WeldeZaManager.init();
        WeldeZaManager.gaeaLoginCenter(env.activity, listener);
        idle();
    }

    private static void idle() throws Exception {
        GaeaTestEnv.waitFor(() -> true);
    }

    /** The dialog of the fragment shown under this tag, or null when none is showing. */
    private Dialog shown(String tag) {
        DialogFragment f = (DialogFragment) env.activity.getFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
    }

    private Dialog awaitShown(String tag) throws Exception {
        GaeaTestEnv.waitFor(() -> shown(tag) != null);
        return shown(tag);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Dialog dialog, String id) {
        return (T) dialog.findViewById(env.activity.getResources().getIdentifier(id, "id", env.activity.getPackageName()));
    }

    private void click(View v) throws Exception {
        assertTrue(v.performClick());
        idle();
    }

    private void click(Dialog dialog, String id) throws Exception {
        click(view(dialog, id));
    }

    private void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    /** The last report, once it is more than register's first "success|register" one. */
    private String awaitTold() throws Exception {
        GaeaTestEnv.waitFor(() -> !told.isEmpty() && !told.get(told.size() - 1).startsWith("success|register"));
        return told.get(told.size() - 1);
    }

    private void awaitToast(String text) throws Exception {
        GaeaTestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static String get(String url) throws IOException {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The first-run dialog, agreement ticked. */
    private Dialog firstAgreed() throws Exception {
        openLoginCentre();
        Dialog first = shown("WeldeZaFirstDialog");
        click(first, "agreeRlay");
        return first;
    }

    private void login(Dialog dialog, String name, String password) throws Exception {
        type(dialog, "gaealoginaccount", name);
        type(dialog, "gaealoginpassword", password);
        click(dialog, "gaealogin");
    }

    /** The consent the third-party SDK dialog stores, with these SDKs switched on. */
    private void consent(String... sdks) {
        StringBuilder json = new StringBuilder("[");
        for (String sdk : sdks) json.append(json.length() > 1 ? "," : "").append("{\"sdk_name\":\"").append(sdk).append("\",\"is_open\":1}");
        DalleRioSPUtil.setTdsUse(env.activity, json.append("]").toString());
    }

    private DalleRioGaeaAccountTwice last() {
        return dao.selectGaeaAccountTwice();
    }

    @Test
    public void firstRunLoginWaitsForTheAgreementAndShowsTheWrongPassword() throws Exception {
        env.server.addAccount("alice", "secret1");
        openLoginCentre();
        Dialog first = shown("WeldeZaFirstDialog");
        assertNotNull(first);
        login(first, "alice", "wrong");
        assertEquals("请先阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        click(first, "agreeRlay");
        assertEquals(View.VISIBLE, view(first, "agreeIv").getVisibility());
        click(first, "gaealogin");
        awaitToast("密码错误");
        assertTrue(told.isEmpty());
        assertNotNull(shown("WeldeZaFirstDialog"));
    }

    @Test
    public void firstRunPasswordLoginStoresTheAccount() throws Exception {
        String guid = env.server.addAccount("alice", "secret1");
        login(firstAgreed(), "alice", "secret1");

        String result = awaitTold();
        assertEquals("success|login||" + DalleRio.LOGIN_AUTH_DATA, result);
        assertTrue(result.contains("\"user_id\":\"" + guid + "\""));
        assertEquals("alice", last().getAccount());
        assertEquals("login", last().getAccountLastInterface());
        assertNull(shown("WeldeZaFirstDialog"));
    }

    @Test
    public void loginAnswerThatIsNotJsonIsReportedAndTheLoadingBoxCloses() throws Exception {
        Dialog first = firstAgreed();
        // an HTML page, as a proxy's error page, where the passport's answer should be
        DalleRioHttpConstant.PASSPORT_API_LOGIN_URL = System.getProperty("gaea.url.host") + "/passport/web/agreement/error";
        login(first, "alice", "secret1");

        assertEquals("error|login|解析数据失败！|", awaitTold());
        idle();
        assertFalse(DalleRioHandlerManageUtil.loadingDialog.isShowing());
    }

    @Test
    public void guestLoginFastRegistersTheDevice() throws Exception {
        click(firstAgreed(), "gaeafastlogin");

        assertTrue(awaitTold().startsWith("success|login||{\"user_id\""));
        assertEquals("gaea", last().getType());
        assertEquals("a1b2c3d4", last().getAccount());
        assertEquals("5", last().getAccountType());
        assertEquals(DalleRio.LOGIN_AUTH_USERID, last().getNick());
    }

    @Test
    public void delayedLoginGoesOnOnceConfirmed() throws Exception {
        env.server.addAccount("alice", "secret1");
        env.server.delayLogin("alice", 7);
        login(firstAgreed(), "alice", "secret1");

        click(awaitShown("WeldeZaConfirmDialog"), "tv_confirm");
        assertTrue(awaitTold().startsWith("success|login||"));
        assertNull(shown("WeldeZaConfirmDialog"));
    }

    @Test
    public void realNameAskedAfterLoginIsCertifiedInItsDialog() throws Exception {
        countdown = true;
        env.server.addAccount("alice", "secret1");
        env.server.askRealName(true, false);
        login(firstAgreed(), "alice", "secret1");

        Dialog realName = awaitShown("DalleRioRealNameDialog");
        type(realName, "et_name", "张三");
        type(realName, "et_id", "11010519491231002X");
        type(realName, "et_tel", "13800001111");
        click(realName, "btn_yzm");
        GaeaTestEnv.waitFor(() -> env.server.lastCode("13800001111") != null);
        type(realName, "et_yzm", env.server.lastCode("13800001111"));
        click(realName, "btn_submit");

        assertTrue(awaitTold().startsWith("success|login||"));
        GaeaTestEnv.waitFor(() -> shown("DalleRioRealNameDialog") == null);
    }

    @Test
    public void noticeAtPositionTwoComesBeforeTheLoginCentre() throws Exception {
        env.server.setNotice("2");
        openLoginCentre();
        Dialog notice = shown("DalleRioNoticeDialog");
        assertTrue(shadowOf((WebView) view(notice, "wv_notice")).getLastLoadedUrl().endsWith("/passport/web/notice"));
        assertNull(shown("WeldeZaFirstDialog"));

        click(notice, "iv_close");
        assertNull(shown("DalleRioNoticeDialog"));
        assertNotNull(shown("WeldeZaFirstDialog"));
    }

    @Test
    public void registerByPhoneWithTheTextedCode() throws Exception {
        countdown = true;
        click(firstAgreed(), "gaearegist");
        Dialog regist = shown("DalleRioRegist");
        type(regist, "gaearegistaccount", "13800002222");
        click(regist, "tv_send_checkcode");
        GaeaTestEnv.waitFor(() -> env.server.lastCode("13800002222") != null);
        type(regist, "gaearegistpassword", env.server.lastCode("13800002222"));
        type(regist, "gaearegistrepassword", "pw123456");
        click(regist, "gaearegistsubmit");

        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("success|register|mobile|null", told.get(0));
        assertEquals("13800002222", last().getAccount());
        assertEquals("7", last().getAccountType());
    }

    /** A returning user with a bound account: alice, and bob who logged in last. */
    private WeldeZaTwiceDialog returningUser() throws Exception {
        String alice = env.server.addAccount("alice", "secret1"), bob = env.server.addAccount("bob", "secret2");
        dao.insertGaeaAccount("gaea", "alice", "alice", "secret1", alice, "6", "login");
        dao.insertGaeaAccount("gaea", "bob", "bob", "secret2", bob, "6", "login");
        dao.insertGaeaAccountTwice("gaea", "bob", "bob", "secret2", bob, "6", "login");
        openLoginCentre();
        return (WeldeZaTwiceDialog) shown("WeldeZaTwiceDialog");
    }

    @Test
    public void registerByUsernameRefusesMismatchedPasswords() throws Exception {
        Dialog twice = returningUser();
        click(twice, "gaearegist");
        Dialog regist = shown("DalleRioRegist");
        click(regist, "agreeRlay");
        click(regist, "tv_change_regist_type");
        assertEquals(View.GONE, view(regist, "tv_send_checkcode").getVisibility());
        type(regist, "gaearegistaccount", "carol");
        type(regist, "gaearegistpassword", "pw1");
        type(regist, "gaearegistrepassword", "pw2");
        click(regist, "gaearegistsubmit");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(regist, "gaearegistrepassword", "pw1");
        click(regist, "gaearegistsubmit");
        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("carol", last().getAccount());
        assertEquals("6", last().getAccountType());
    }

    @Test
    public void returningUserPicksDeletesAndLogsInAgain() throws Exception {
        WeldeZaTwiceDialog twice = returningUser();
        TextView shownAccount = view(twice, "gaeaTwiceEditTextInput");
        assertEquals("bob", shownAccount.getText().toString());

        click(twice, "gaeabtnpull");
        assertTrue(twice.selectPopupWindow.isShowing());
        ListView list = twice.selectPopupWindow.getContentView().findViewById(
                env.activity.getResources().getIdentifier("list", "id", env.activity.getPackageName()));
        assertEquals(3, list.getAdapter().getCount());
        click(list.getAdapter().getView(0, null, list).findViewById(
                env.activity.getResources().getIdentifier("item_text", "id", env.activity.getPackageName())));
        assertEquals("alice", shownAccount.getText().toString());

        click(twice, "gaeabtnpull");
        click(list.getAdapter().getView(1, null, list).findViewById(
                env.activity.getResources().getIdentifier("delImage", "id", env.activity.getPackageName())));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, dao.selectGaeaAccounts().size());
        assertEquals(2, list.getAdapter().getCount());

        click(twice, "gaealogin");
        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("alice", last().getAccount());
    }

    /** A guest who played before opens the login centre again. */
    private Dialog returningGuest() throws Exception {
        click(firstAgreed(), "gaeafastlogin");
        awaitTold();
        told.clear();
        openLoginCentre();
        Dialog twice = shown("WeldeZaTwiceDialog");
        assertEquals(0xFFFF0000, ((TextView) view(twice, "gaeaTwiceEditTextInput")).getCurrentTextColor());
        assertEquals("绑定账号", ((TextView) view(twice, "gaearegist")).getText().toString());
        click(twice, "gaearegist");
        return shown("DalleRioBindAccount");
    }

    @Test
    public void guestBindsAPhoneFromTheBindButton() throws Exception {
        countdown = true;
        String guid = DalleRio.LOGIN_AUTH_USERID;
        Dialog bind = returningGuest();
        type(bind, "gaearegistaccount", "13800003333");
        click(bind, "tv_send_checkcode");
        GaeaTestEnv.waitFor(() -> env.server.lastCode("13800003333") != null);
        type(bind, "gaearegistpassword", env.server.lastCode("13800003333"));
        type(bind, "gaearegistrepassword", "pw123456");
        click(bind, "gaearegistsubmit");

        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("13800003333", last().getAccount());
        assertEquals("7", last().getAccountType());
        assertEquals("bind", last().getAccountLastInterface());
        assertEquals(last().getUserId(), DalleRio.LOGIN_AUTH_USERID);
    }

    @Test
    public void guestBindsAUsername() throws Exception {
        Dialog bind = returningGuest();
        click(bind, "tv_change_regist_type");
        type(bind, "gaearegistaccount", "dave");
        type(bind, "gaearegistpassword", "pw1");
        type(bind, "gaearegistrepassword", "pw2");
        click(bind, "gaearegistsubmit");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(bind, "gaearegistrepassword", "pw1");
        click(bind, "gaearegistsubmit");
        GaeaTestEnv.waitFor(() -> "dave".equals(last().getAccount()));
        assertEquals("6", last().getAccountType());
    }

    @Test
    public void bindAfterPickingAnotherGuestBindsThePickedOne() throws Exception {
        dao.insertGaeaAccount("gaea", "g1", "g1", "", "u1", "5", "faseRegist");
        dao.insertGaeaAccount("gaea", "g2", "g2", "", "u2", "5", "faseRegist");
        dao.insertGaeaAccountTwice("gaea", "g2", "g2", "", "u2", "5", "faseRegist");
        openLoginCentre();
        click(shown("WeldeZaTwiceDialog"), "gaearegist");
        assertEquals("g2", openIdOf(shown("DalleRioBindAccount")));
        click(shown("DalleRioBindAccount"), "gaearegistback");

        WeldeZaTwiceDialog twice = (WeldeZaTwiceDialog) shown("WeldeZaTwiceDialog");
        click(twice, "gaeabtnpull");
        ListView list = twice.selectPopupWindow.getContentView().findViewById(
                env.activity.getResources().getIdentifier("list", "id", env.activity.getPackageName()));
        click(list.getAdapter().getView(0, null, list).findViewById(
                env.activity.getResources().getIdentifier("item_text", "id", env.activity.getPackageName())));
        click(twice, "gaearegist");
        assertEquals("g1", openIdOf(shown("DalleRioBindAccount")));
    }

    private static String openIdOf(Dialog bind) throws Exception {
        Field openId = bind.getClass().getDeclaredField("openId");
        openId.setAccessible(true);
        return (String) openId.get(bind);
    }

    @Test
    public void guestCachedByTheOlderPackageLogsInWithTheDeviceId() throws Exception {
        dao.insertGaeaAccount("gaea", "guest", "guest", "", "u0", "5", "0");
        dao.insertGaeaAccountTwice("gaea", "guest", "guest", "", "u0", "5", "0");
        openLoginCentre();
        click(shown("WeldeZaTwiceDialog"), "gaealogin");
        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("a1b2c3d4", last().getAccount());
    }

    @Test
    public void loginDialogShownWhenTheGameIsRecreatedIsDropped() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        env.activity = game.get();
        openLoginCentre();
        assertNotNull(shown("WeldeZaFirstDialog"));

        game.recreate();
        env.activity = game.get();
        idle();
        assertNull(env.activity.getFragmentManager().findFragmentByTag("WeldeZaFirstDialog"));
    }

    @Test
    public void qqLoginFastRegistersTheQqUser() throws Exception {
        consent("qq_login");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(env.activity.getPackageManager()).installPackage(qq);
        click(firstAgreed(), "btnqqlogin");

        Intent toQq = shadowOf(env.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQq.getComponent().getPackageName());
        Intent answer = new Intent().putExtra("key_response",
                "{\"ret\":0,\"openid\":\"QQ0PENID\",\"access_token\":\"qqtoken\",\"expires_in\":\"7776000\",\"nickname\":\"小企鹅\"}");
        WeldeZaManager.gaeaOnActivityResult(env.activity, 11101, Activity.RESULT_OK, answer);

        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("qq", last().getType());
        assertEquals("QQ0PENID", last().getAccount());
        assertEquals("小企鹅", last().getNick());

        // QQ login again while that session is valid asks QQ to authorise again
        DalleRioQQLoginManager.getInstance(env.activity).qqLogin();
        assertEquals("com.tencent.mobileqq", shadowOf(env.activity).getNextStartedActivityForResult().intent.getComponent().getPackageName());
    }

    /** WeChat hands the game's WXEntryActivity this auth code. */
    private void wechatAnswers(String code) throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        entry.onResp(resp);
        GaeaTestEnv.waitFor(entry::isFinishing);
    }

    @Test
    public void wechatCodeIsTradedForTheUserWhoIsFastRegistered() throws Exception {
        openLoginCentre();
        DalleRioWechatLoginManager.getInstance(env.activity);
        wechatAnswers("unknown");
        assertEquals("授权失败: invalid code", ShadowToast.getTextOfLatestToast());
        assertTrue(told.isEmpty());

        wechatAnswers(env.server.wechatCode("微信玩家"));
        String result = awaitTold();
        assertEquals("success|login||" + DalleRio.LOGIN_AUTH_DATA, result);
        assertTrue(result.contains("\"user_id\":\"" + last().getUserId() + "\""));
        assertEquals("wechat", last().getType());
        assertEquals("微信玩家", last().getNick());
    }

    @Test
    public void wechatLoginAgainChecksTheSavedTokenAndRefreshesAnExpiredOne() throws Exception {
        openLoginCentre();
        DalleRioWechatLoginManager.getInstance(env.activity);
        wechatAnswers(env.server.wechatCode("微信玩家"));
        awaitTold();
        String userId = last().getUserId();

        // The saved token is checked with /sns/auth; a code that isn't one would fail if it were traded.
        told.clear();
        wechatAnswers("not-traded");
        String result = awaitTold();
        assertEquals("success|login||" + DalleRio.LOGIN_AUTH_DATA, result);
        assertEquals(userId, last().getUserId());

        // An access token the server no longer holds is refused, then renewed with the refresh token.
        JSONObject saved = new JSONObject(DalleRioSharedPreferencesUtil.getWXTokenInfo(env.activity));
        DalleRioSharedPreferencesUtil.setWXTokenInfo(env.activity, saved.put("access_token", "expired").toString());
        told.clear();
        wechatAnswers("not-traded");
        result = awaitTold();
        assertEquals("success|login||" + DalleRio.LOGIN_AUTH_DATA, result);
        assertEquals(userId, last().getUserId());
        String renewed = new JSONObject(DalleRioSharedPreferencesUtil.getWXTokenInfo(env.activity)).getString("access_token");
        assertFalse(renewed.equals("expired"));

        // A refresh token that is refused too: the saved token is dropped and WeChat asked again, so its next code is traded.
        DalleRioSharedPreferencesUtil.setWXTokenInfo(env.activity, saved.put("refresh_token", "expired").toString());
        told.clear();
        wechatAnswers("not-traded");
        assertEquals("none", DalleRioSharedPreferencesUtil.getWXTokenInfo(env.activity));
        wechatAnswers(env.server.wechatCode("微信玩家"));
        result = awaitTold();
        assertEquals("success|login||" + DalleRio.LOGIN_AUTH_DATA, result);
        assertEquals(userId, last().getUserId());
    }

    @Test
    public void sinaLoginThroughItsPageFastRegisters() throws Exception {
        click(firstAgreed(), "btnsinaweibologin");
        Dialog sina = shown("DalleRioSinaHttpAuthorizationObject");
        WebView page = webView(sina.getWindow().getDecorView());
        // The user signs in on the authorize page, which sends the browser to the callback with a code.
        HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl() + "&userName=weibo_fan").openConnection();
        signIn.setInstanceFollowRedirects(false);
        String callback = signIn.getHeaderField("Location");
        shadowOf(page).getWebViewClient().onPageStarted(page, callback, null);

        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("sina", last().getType());
        assertEquals("weibo_fan", last().getNick());
        assertNull(shown("DalleRioSinaHttpAuthorizationObject"));
    }

    @Test
    public void sinaLoginTheUserDeclinesIsReportedAndTheLoadingBoxCloses() throws Exception {
        click(firstAgreed(), "btnsinaweibologin");
        WebView page = webView(shown("DalleRioSinaHttpAuthorizationObject").getWindow().getDecorView());
        shadowOf(page).getWebViewClient().onPageStarted(page, DalleRioAdstrack.sina_callbackurl + "?error=access_denied", null);

        assertEquals("error|sina|Authorization failed.|", awaitTold());
        idle();
        assertFalse(DalleRioHandlerManageUtil.loadingDialog.isShowing());
        assertNull(shown("DalleRioSinaHttpAuthorizationObject"));
    }

    @Test
    public void baiduLoginFastRegistersTheBaiduUser() throws Exception {
        consent("baidu_login");
        click(firstAgreed(), "btnbaidulogin");
        Dialog baidu = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BaiduDialog) baidu = d;
        ((EditText) baidu.findViewById(BaiduDialog.ID_NAME)).setText("baidu_fan");
        click(baidu.findViewById(BaiduDialog.ID_GRANT));

        assertTrue(awaitTold().startsWith("success|login||"));
        assertEquals("baidu", last().getType());
        assertEquals("baidu_fan", last().getNick());
    }

    @Test
    public void otherAccountPageBaiduButtonWaitsForTheBaiduSwitch() throws Exception {
        WeldeZaTwiceDialog twice = returningUser();
        click(twice, "gaeabtnpull");
        ListView list = twice.selectPopupWindow.getContentView().findViewById(
                env.activity.getResources().getIdentifier("list", "id", env.activity.getPackageName()));
        click(list.getAdapter().getView(2, null, list).findViewById(
                env.activity.getResources().getIdentifier("item_text", "id", env.activity.getPackageName())));
        Dialog other = shown("WeldeZa");
        click(other, "agreeRlay");
        click(other, "btnbaidulogin");
        assertEquals("请允许使用百度登录SDK，可以去用户中心->三方sdk管理中打开", ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof BaiduDialog);
    }

    @Test
    public void forgotPasswordPageClosesAndLogsOutThroughItsBridge() throws Exception {
        click(firstAgreed(), "gaeaforgetpwd");
        Dialog forgot = shown("DalleRioMissPasswordObject");
        WebView page = webView(forgot.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.endsWith("/passport/web/findPassword?languageCode=zh_CN&product_id=1001&SDKVersion=9.0.9"));
        assertTrue(get(url).contains("找回密码"));
        Object bridge = shadowOf(page).getJavascriptInterface("_script_2_java_");
        Method doClose = bridge.getClass().getMethod("doClose"), logout = bridge.getClass().getMethod("GAEA_Logout");
        doClose.setAccessible(true);
        logout.setAccessible(true);

        doClose.invoke(bridge);
        idle();
        assertNull(shown("DalleRioMissPasswordObject"));
        click(shown("WeldeZaFirstDialog"), "gaeaforgetpwd");
        logout.invoke(bridge);
        idle();
        assertEquals("success|findpassword|cmd_logout_success|", awaitTold());
        assertNull(DalleRio.LOGIN_AUTH_TOKEN);
        assertNull(shown("DalleRioMissPasswordObject"));
    }

    @Test
    public void agreementLinksOpenEachDocument() throws Exception {
        openLoginCentre();
        TextView sign = view(shown("WeldeZaFirstDialog"), "user_sign");
        Spanned text = (Spanned) sign.getText();
        List<String> links = new ArrayList<>(), opened = new ArrayList<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            span.onClick(sign);
            idle();
            Dialog doc = shown("DalleRioPrivacyDialog");
            opened.add(shadowOf((WebView) view(doc, "wv_privacy")).getLastLoadedUrl());
            click(doc, "iv_close");
            assertNull(shown("DalleRioPrivacyDialog"));
        }
        assertEquals("[《用户协议》, 隐私政策, 《未成年人个人信息保护规则》, 《第三方信息共享清单》, 《个人信息收集表》]", links.toString());
        assertEquals(GaeaConfig.user_agreement_url + "?gameID=1001", opened.get(0));
        assertTrue(get(opened.get(0)).contains("协议：user<br>gameID：1001"));
        assertEquals(GaeaConfig.privacy_url + "?gameID=1001", opened.get(1));
        assertEquals(GaeaConfig.personal_info_url + "?gameID=1001", opened.get(4));
        assertFalse(GaeaConfig.agree_login_rule);
    }

    @Test
    public void logoutForgetsTheAccountsSoTheFirstRunDialogComesBack() throws Exception {
        env.server.addAccount("alice", "secret1");
        login(firstAgreed(), "alice", "secret1");
        awaitTold();

        GaeaTestEnv.Result result = new GaeaTestEnv.Result();
        DalleRioLogout.logout(env.activity, result);
        assertEquals("success:注销成功", result.value);
        assertTrue(dao.isNoGaeaAccount());
        openLoginCentre();
        assertNotNull(shown("WeldeZaFirstDialog"));
    }
}
