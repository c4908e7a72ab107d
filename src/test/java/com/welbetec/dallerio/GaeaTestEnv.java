package com.welbetec.dallerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.android.common.applog.TeaAgent;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.constant.DalleRioNoticeConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioPrivacyConstant;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.tds.bean.ThirdPartySdks;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;
import com.welbetec.dallerio.base.sqlite.DalleRioDBHelper;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;
import com.welbetec.dallerio.base.sqlite.DalleRioSharedPreferencesUtil;
import com.welbetec.dallerio.login.authorization.baidu.DalleRioBaiduAuthorization;
import com.welbetec.stub.GaeaPassportServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * What the Gaea SDK tests share: the passport stand-in on 127.0.0.1 (the SDK reaches it through
 * "gaea.url.host", and WeChat's API on it through "wechat.api.host"), a fresh game activity and SDK
 * state, and a bounded wait for answers that come back on the SDK's request threads.
 */
public class GaeaTestEnv {
    public final GaeaPassportServer server = new GaeaPassportServer();
    public Activity activity;

    public GaeaTestEnv start() throws Exception {
        System.setProperty("gaea.url.host", server.start());
        System.setProperty("wechat.api.host", System.getProperty("gaea.url.host"));
        DalleRio.GAME_ID = "";
        DalleRio.CONTEXT = null;
        DalleRio.LOGIN_AUTH_TOKEN = DalleRio.LOGIN_AUTH_USERID = DalleRio.CLIENT_KEY = "";
        DalleRio.IS_SHOW_BANK_PAY = DalleRio.IS_SHOW_MOBILE_PAY = "0";
        DalleRioDBHelper.dbHelper = null;
        DalleRioAdstrack.sina_key = DalleRioAdstrack.qq_key = DalleRioAdstrack.wechat_AppId = null;
        DalleRioAdstrack.baidu_client_id = GaeaConfig.privacy_url = GaeaConfig.user_agreement_url = null;
        DalleRioAdstrack.latest_version = null;
        GaeaConfig.thirdPartySdks = new ThirdPartySdks();
        GaeaConfig.agree_login_rule = false;
        DalleRioPrivacyConstant.havePrivacy = false;
        DalleRioNoticeConstant.haveNotice = false;
        // dialogs an earlier test left open stay in these maps
        DialogFragmentHelper.dialogFragmentMap.clear();
        com.welbetec.dallerio.login.utils.DialogFragmentHelper.dialogFragmentMap.clear();
        TeaAgent.events.clear();
        // Baidu sign-in keeps its session in a private static: an earlier sign-in would skip the dialog
        Field baidu = DalleRioBaiduAuthorization.class.getDeclaredField("baidu");
        baidu.setAccessible(true);
        baidu.set(null, null);
        // both preference helpers keep an earlier test's preferences (a saved WeChat token) in a private static
        for (Class<?> util : new Class<?>[]{DalleRioSPUtil.class, DalleRioSharedPreferencesUtil.class}) {
            Field preferences = util.getDeclaredField("spInstance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the player has agreed to the stand-in's third-party SDK list (version "1") before
        DalleRioSPUtil.setTdsUseVersion(activity, "1");
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what an SDK call reports: "success:msg", "error:code:msg" or "cancel:msg". */
    public static class Result implements IGaeaCallbackListener {
        public volatile String value;

        public void onSuccess(String result) { value = "success:" + result; }
        public void onError(int code, String msg) { value = "error:" + code + ":" + msg; }
        public void onCancel(String msg) { value = "cancel:" + msg; }

        public String await() throws Exception {
            waitFor(() -> value != null);
            return value;
        }
    }
}
