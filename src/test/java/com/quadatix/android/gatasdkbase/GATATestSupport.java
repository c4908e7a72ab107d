package com.quadatix.android.gatasdkbase;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DatabaseHelper;
import com.quadatix.android.gatasdkbase.timer.GATANetWorkUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.location.GATALocation;
import com.quadatix.stub.GATAServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Each test gets a new app; GATA's singletons and send flags are dropped so they are built on it. */
public class GATATestSupport {

    public static GATAServer freshGata() throws Exception {
        Object[][] singletons = {{DBEventDao.class, "eventDao"}, {DatabaseHelper.class, "helper"},
                {GATAAgent.class, "mContext"}, {ConfigBean.class, "configBean"}, {GATAUserInfo.class, "userUtil"},
                {GATALocation.class, "gataLocation"}, {GATANetWorkUtil.class, "netWorkUtil"},
                {GATAAgent.class, "isSending", false}, {GATAAgent.class, "sendAgain", false},
                {GATADevice.class, "adId", ""}};
        for (Object[] s : singletons) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, s.length > 2 ? s[2] : null);
        }
        GATAServer server = new GATAServer();
        System.setProperty("gata.url", server.url());
        return server;
    }

    /** Polls for up to 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
