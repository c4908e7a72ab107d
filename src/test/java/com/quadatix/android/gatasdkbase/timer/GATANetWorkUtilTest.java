package com.quadatix.android.gatasdkbase.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATATestSupport;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.util.game.GATADynamicConfig;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.stub.GATAServer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GATANetWorkUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GATAServer server;

    @Before
    public void setUp() throws Exception {
        server = GATATestSupport.freshGata();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configTurnsThePingOnAndEachAddressIsTimedThreeTimes() throws Exception {
        server.configs.put("dzxy", new JSONObject().put("net_ping_interval", 60000).put("net_ping_timeout", 500));
        server.ipLists.put("s1", Arrays.asList("127.0.0.1"));
        GATAUserInfo.getUserInstall().getUserBean().setAccountId("acc-1");

        GATADynamicConfig.initConfig(context);
        assertTrue(GATATestSupport.waitFor(() -> ConfigBean.getInstance().getNetPingInterval() == 60000));
        assertEquals(500, ConfigBean.getInstance().getNetPingTimeout());

        GATANetWorkUtil.getInstall().getIpList(context, "s1");
        assertTrue(GATATestSupport.waitFor(() -> !DBEventDao.getinstall(context).SelectDataByDataType(20, -1).isEmpty()));
        List<GATAEventBean> pings = DBEventDao.getinstall(context).SelectDataByDataType(20, -1);
        assertTrue(pings.get(0).getNetStatus(), pings.get(0).getNetStatus().matches("127\\.0\\.0\\.1:-?\\d+,-?\\d+,-?\\d+"));
        assertEquals("acc-1", pings.get(0).getAccountId());
    }
}
