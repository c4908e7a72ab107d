package com.welbetec.dallerio.gaeapay;

import com.alipay.sdk.app.PayTask;
import com.pribetra.plugin.api.PribetraPlugin;
import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.gaeapay.service.DalleRioPayManager;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Gaea test env with the SDK initialised and a guest logged in, a product "gem60" on the
 * wallet, Alipay and the payment plugin answering not paid, and the pay listener's reports in
 * order: "success:..", "error:code:msg", "cancel:msg".
 */
public class PayTestEnv extends GaeaTestEnv {
    public final List<String> results = new CopyOnWriteArrayList<>();

    public final IGaeaCallbackListener listener = new IGaeaCallbackListener() {
        public void onSuccess(String result) { results.add("success:" + result); }
        public void onError(int code, String msg) { results.add("error:" + code + ":" + msg); }
        public void onCancel(String msg) { results.add("cancel:" + msg); }
    };

    private final IGaeaLoginCenterListener login = new IGaeaLoginCenterListener() {
        public void onSuccess(String accountId, String nickname, String iconUrl) { results.add("login"); }
        public void onError(String errorCode, String errorMsg, String resp) { results.add("login error " + errorMsg); }
    };

    @Override
    public PayTestEnv start() throws Exception {
        super.start();
        PayTask.paid = false;
        PayTask.orders.clear();
        PribetraPlugin.paid = false;
        DalleRio.init(activity, "zh_CN", "1001", listener);
        waitFor(() -> !results.isEmpty());
        DalleRioAccountLoginManager.gaeaFastRegist(activity, "guest", "device-1", "gaea", true, login);
        waitFor(() -> results.size() > 1);
        results.clear();
        server.addProduct("gem60", "60钻石", "6.00");
        return this;
    }

    /** Ends the SDK as the game's onDestroy does (its toasts and loading box), then the server. */
    @Override
    public void stop() {
        DalleRio.gaeaSDKonDestory(activity);
        super.stop();
    }

    /** Pays as a game does: product gem60 at 6.00 on server s1 for role r1, the game's order "game-order-1". */
    public void pay() {
        DalleRioPayManager.getInstance().pay(activity, "gem60", "60钻石", "6.00", "s1", "r1", "game-order-1", listener);
    }

    public String awaitResult() throws Exception {
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }
}
