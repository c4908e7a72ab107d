package com.welbetec.dallerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.floatview.DalleRioFloatWebview;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;
import com.welbetec.dallerio.login.WeldeZaManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's part for the Gaea SDK, run against the passport stand-in; prints what each call
 * gives. Not part of the test suite: run it with
 *   mvn -B -q verify -Dtest=GaeaSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GaeaSdkExample {
    private final GaeaTestEnv env = new GaeaTestEnv();

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void run() throws Exception {
        env.start();
        System.out.println("passport stand-in at " + System.getProperty("gaea.url.host"));

        DalleRio.DalleRioOpenLog(false);
        DalleRio.setGameId("1001");
        DalleRio.setLanguage(env.activity, "zh_CN");
        System.out.println("setGameId/setLanguage -> GAME_ID=" + DalleRio.GAME_ID + " languageCode=" + DalleRio.languageCode);

        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, init);
        System.out.println("init -> " + init.await());
        System.out.println("  qq_key=" + DalleRioAdstrack.qq_key + " wechat_AppId=" + DalleRioAdstrack.wechat_AppId
                + " sina_key=" + DalleRioAdstrack.sina_key + " baidu_client_id=" + DalleRioAdstrack.baidu_client_id);
        System.out.println("  privacy_url=" + GaeaConfig.privacy_url);
        System.out.println("  third-party SDKs=" + GaeaConfig.thirdPartySdks.getThirdPartySdkList().size()
                + " (version " + GaeaConfig.thirdPartySdks.getVersion() + ")");
        System.out.println("isLogin -> " + DalleRio.isLogin());

        DalleRio.gaeaSDKonResume(env.activity);
        DalleRio.gaeaSDKonPause(env.activity);
        DalleRio.gaeaSDKonDestory(env.activity);
        System.out.println("onResume/onPause/onDestory -> CONTEXT=" + DalleRio.CONTEXT);
    }

    /** The login centre as the game opens it; the user ticks the agreement and logs in. */
    @Test
    public void loginCentre() throws Exception {
        env.start();
        env.server.addAccount("alice", "secret1");
        DalleRio.init(env.activity, "zh_CN", "1001", new GaeaTestEnv.Result());
        GaeaTestEnv.waitFor(() -> DalleRioAdstrack.qq_key != null);
        final String[] told = new String[1];
        IGaeaLoginCenterListener listener = new IGaeaLoginCenterListener() {
            public void onSuccess(String a, String b, String c) { told[0] = "onSuccess(" + a + ", " + b + ", " + c + ")"; }
            public void onError(String a, String b, String c) { told[0] = "onError(" + a + ", " + b + ", " + c + ")"; }
        };
        WeldeZaManager.init();
        WeldeZaManager.gaeaLoginCenter(env.activity, listener);
        GaeaTestEnv.waitFor(() -> true);
        View first = shown("WeldeZaFirstDialog");
        System.out.println("gaeaLoginCenter -> WeldeZaFirstDialog shown: " + (first != null));
        click(first, "agreeRlay");
        ((TextView) find(first, "gaealoginaccount")).setText("alice");
        ((TextView) find(first, "gaealoginpassword")).setText("secret1");
        click(first, "gaealogin");
        GaeaTestEnv.waitFor(() -> told[0] != null);
        System.out.println("login alice -> " + told[0]);

        told[0] = null;
        WeldeZaManager.gaeaLoginCenter(env.activity, listener);
        GaeaTestEnv.waitFor(() -> true);
        View twice = shown("WeldeZaTwiceDialog");
        System.out.println("gaeaLoginCenter again -> WeldeZaTwiceDialog shows "
                + ((TextView) find(twice, "gaeaTwiceEditTextInput")).getText());
        click(twice, "gaealogin");
        GaeaTestEnv.waitFor(() -> told[0] != null);
        System.out.println("login again -> " + told[0]);
        System.out.println("stored accounts -> " + DalleRioDBDao.getInstance(env.activity).selectGaeaAccounts().size());
    }

    private View shown(String tag) {
        Fragment f = env.activity.getFragmentManager().findFragmentByTag(tag);
        return f == null ? null : ((DialogFragment) f).getDialog().getWindow().getDecorView();
    }

    private View find(View root, String id) {
        return root.findViewById(env.activity.getResources().getIdentifier(id, "id", env.activity.getPackageName()));
    }

    private void click(View root, String id) throws Exception {
        find(root, id).performClick();
        GaeaTestEnv.waitFor(() -> true);
    }

    /** The user centre as a logged-in player opens it: the page, its JS bridge, the listener. */
    @Test
    public void userCentre() throws Exception {
        env.start();
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        System.out.println("init -> " + init.await());
        env.server.addAccount("player1", "secret");
        final String[] told = new String[1];
        WeldeZaManager.init();
        WeldeZaManager.gaeaLoginCenter(env.activity, new IGaeaLoginCenterListener() {
            public void onSuccess(String a, String b, String c) { told[0] = "onSuccess(" + a + ")"; }
            public void onError(String a, String b, String c) { told[0] = "onError(" + a + ", " + b + ")"; }
        });
        GaeaTestEnv.waitFor(() -> true);
        View first = shown("WeldeZaFirstDialog");
        click(first, "agreeRlay");
        ((TextView) find(first, "gaealoginaccount")).setText("player1");
        ((TextView) find(first, "gaealoginpassword")).setText("secret");
        click(first, "gaealogin");
        GaeaTestEnv.waitFor(() -> told[0] != null);
        System.out.println("login centre, player1 -> " + told[0] + ", isLogin=" + DalleRio.isLogin());

        GaeaTestEnv.Result listener = new GaeaTestEnv.Result();
        DalleRio.iGaeaFloatViewListener = listener;
        DalleRio.gaeaUserCenter(env.activity, "s1", "r1", listener);
        GaeaTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DalleRioFloatWebview);
        DalleRioFloatWebview page = (DalleRioFloatWebview) ShadowDialog.getLatestDialog();
        Field field = DalleRioFloatWebview.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(page);
        System.out.println("gaeaUserCenter -> page " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("  the page says: " + GaeaHttpUtil.openUrl(shadowOf(webView)
                .getLastLoadedUrl(), "GET", null).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        Object bridge = shadowOf(webView).getJavascriptInterface("_script_2_java_");
        Method logout = bridge.getClass().getMethod("GAEA_Logout");
        logout.setAccessible(true);
        logout.invoke(bridge);
        System.out.println("page button 退出登录 (GAEA_Logout) -> listener " + listener.value + ", page showing="
                + page.isShowing() + ", isLogin=" + DalleRio.isLogin());
    }
}
