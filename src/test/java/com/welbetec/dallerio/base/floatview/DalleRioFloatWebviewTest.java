package com.welbetec.dallerio.base.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DalleRioFloatWebviewTest {
    private final GaeaTestEnv env = new GaeaTestEnv();
    private final GaeaTestEnv.Result floatView = new GaeaTestEnv.Result();
    private final GaeaTestEnv.Result personCenter = new GaeaTestEnv.Result();
    private String token;

    @Before
    public void setUp() throws Exception {
        env.start();
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        init.await();
        String guid = env.server.addAccount("player1", "secret");
        JSONObject login = new JSONObject(GaeaHttpUtil.openUrl(DalleRioHttpConstant.PASSPORT_API_LOGIN_URL, "POST",
                "username=player1&password=secret"));
        token = DalleRio.LOGIN_AUTH_TOKEN = login.getJSONObject("data").getString("loginToken");
        DalleRio.LOGIN_AUTH_USERID = guid;
        DalleRio.iGaeaFloatViewListener = floatView;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    static WebView webViewOf(DalleRioFloatWebview page) throws Exception {
        Field field = DalleRioFloatWebview.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        return (WebView) field.get(page);
    }

    private DalleRioFloatWebview openUserCenter() throws Exception {
        DalleRio.gaeaUserCenter(env.activity, "s1", "r1", personCenter);
        GaeaTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DalleRioFloatWebview);
        return (DalleRioFloatWebview) ShadowDialog.getLatestDialog();
    }

    @Test
    public void userCenterAndBindOpenTheirPagesWithTheLogin() throws Exception {
        DalleRioFloatWebview page = openUserCenter();
        assertTrue(page.isShowing());
        assertEquals(DalleRioHttpConstant.PASSPORT_WEB_USERCENTER_URL + "?loginToken=" + token + "&userId="
                + DalleRio.LOGIN_AUTH_USERID + "&gameId=1001&serverId=s1&roleId=r1&languageCode=zh_CN",
                shadowOf(webViewOf(page)).getLastLoadedUrl());

        DalleRio.gaeaBind("s2", "r2", env.activity);
        DalleRioFloatWebview bind = (DalleRioFloatWebview) ShadowDialog.getLatestDialog();
        String url = shadowOf(webViewOf(bind)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(DalleRioHttpConstant.PASSPORT_WEB_USER_BIND_URL + "?loginToken=" + token));
        assertTrue(url, url.contains("&serverId=s2&roleId=r2&"));
    }

    @Test
    public void javaScriptBridgeReachesTheListeners() throws Exception {
        DalleRioFloatWebview page = openUserCenter();
        WebView webView = webViewOf(page);
        DalleRioFloatWebview.JavaScriptInterface bridge = (DalleRioFloatWebview.JavaScriptInterface)
                shadowOf(webView).getJavascriptInterface("_script_2_java_");

        // the switches the page sends are kept and handed back when the sdk-control page loads
        bridge.sdkControl("[{\"sdk_name\":\"QQ\",\"is_open\":0}]");
        assertEquals("[{\"sdk_name\":\"QQ\",\"is_open\":0}]", DalleRioSPUtil.getTdsUse(env.activity));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://x.example/game-in/sdk-control");
        assertEquals("javascript:setSdkControl('[{\"sdk_name\":\"QQ\",\"is_open\":0}]')",
                shadowOf(webView).getLastEvaluatedJavascript());

        bridge.doFinish();
        assertFalse(page.isShowing());
        assertEquals("success:cmd_finish", floatView.value);

        // the page's calls come on the WebView's bridge thread: the WebView is destroyed on the main one
        page = openUserCenter();
        WebView closing = webViewOf(page);
        Thread bridgeThread = new Thread(((DalleRioFloatWebview.JavaScriptInterface) shadowOf(closing)
                .getJavascriptInterface("_script_2_java_"))::doClose);
        bridgeThread.start();
        bridgeThread.join();
        assertFalse(shadowOf(closing).wasDestroyCalled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(closing).wasDestroyCalled());
        assertFalse(page.isShowing());
        assertEquals("success:cmd_close", floatView.value);

        page = openUserCenter();
        bridge = (DalleRioFloatWebview.JavaScriptInterface) shadowOf(webViewOf(page)).getJavascriptInterface("_script_2_java_");
        DalleRioDBDao.getInstance(env.activity).insertGaeaAccount("1", "player1", "player1", "secret",
                DalleRio.LOGIN_AUTH_USERID, "6", "login");
        String guid = DalleRio.LOGIN_AUTH_USERID;
        bridge.sendAccountCancellation();
        assertFalse(page.isShowing());
        assertNull(DalleRioDBDao.getInstance(env.activity).selectGaeaAccount(guid));
        assertNull(DalleRio.LOGIN_AUTH_TOKEN);
        assertEquals("success:删除账号成功", personCenter.value);

        DalleRio.LOGIN_AUTH_TOKEN = token;
        page = openUserCenter();
        ((DalleRioFloatWebview.JavaScriptInterface) shadowOf(webViewOf(page))
                .getJavascriptInterface("_script_2_java_")).GAEA_Logout();
        assertFalse(page.isShowing());
        assertFalse(DalleRio.isLogin());
        assertEquals("success:cmd_logout_success", floatView.value);
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowserAwayFromTheBridge() throws Exception {
        WebView webView = webViewOf(openUserCenter());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, DalleRioHttpConstant.PASSPORT_WEB_FIND_PW_URL));

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
        Intent browser = shadowOf(env.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
    }
}
