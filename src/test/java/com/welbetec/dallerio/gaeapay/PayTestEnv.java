package com.welbetec.dallerio.gaeapay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.pribetra.plugin.api.PribetraPlugin;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.sqlite.DalleRioDBHelper;
import com.welbetec.dallerio.gaeapay.service.DalleRioPayManager;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.welbetec.stub.GaeaPassportServer;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/**
 * What the pay tests share: the passport/wallet stand-in on 127.0.0.1, a game activity, the SDK
 * initialised and logged in as a guest, a product "gem60", and the pay
 * listener's reports in order: "success:..", "error:code:msg", "cancel:msg".
 */
public class PayTestEnv {
    public final GaeaPassportServer server = new GaeaPassportServer();
    public final List<String> results = new CopyOnWriteArrayList<>();
    public Activity activity;

    final IGaeaCallbackListener listener = new IGaeaCallbackListener() {
        public void onSuccess(String result) { results.add("success:" + result); }
        public void onError(int code, String msg) { results.add("error:" + code + ":" + msg); }
        public void onCancel(String msg) { results.add("cancel:" + msg); }
    };

    public PayTestEnv start() throws Exception {
        System.setProperty("gaea.url.host", server.start());
        DalleRio.GAME_ID = "";
        DalleRio.LOGIN_AUTH_TOKEN = "";
        DalleRioDBHelper.dbHelper = null;
        PayTask.paid = false;
        PribetraPlugin.paid = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DalleRio.init(activity, "zh_CN", "1001", listener);
        waitFor(() -> !results.isEmpty());
        DalleRioAccountLoginManager.gaeaFastRegist(activity, "guest", "device-1", "gaea", true, login);
        waitFor(() -> !DalleRio.LOGIN_AUTH_TOKEN.isEmpty() && results.size() > 1);
        results.clear();
        server.addProduct("gem60", "60钻石", "6.00");
        return this;
    }

    private final IGaeaLoginCenterListener login = new IGaeaLoginCenterListener() {
        public void onSuccess(String accountId, String nickname, String iconUrl) { results.add("login"); }
        public void onError(String errorCode, String errorMsg, String resp) { results.add("login error " + errorMsg); }
    };

    /** Pays as a game does: product gem60 at 6.00 on server s1 for role r1, the game's order "game-order-1". */
    public void pay() {
        DalleRioPayManager.getInstance().pay(activity, "gem60", "60钻石", "6.00", "s1", "r1", "game-order-1", listener);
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

    public String awaitResult() throws Exception {
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }
}
