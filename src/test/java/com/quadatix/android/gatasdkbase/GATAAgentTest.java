package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.util.GATAHttpUtil;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.stub.GATAServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class GATAAgentTest {
    private final Application context = RuntimeEnvironment.getApplication();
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
    public void eventsStayWhileTheServerIsDownAndGoOnceItAnswers() throws Exception {
        server.stop();
        GATAAgent.initContext(context, GATAConstant.GATACountry.GATA_CHINA, false);
        GATAAgent.setEvent("offline");
        // requests run one after another: once this one is done, the failed sends are done too
        final CountDownLatch done = new CountDownLatch(1);
        GATAHttpUtil.get(GATAConstant.getConfigUrl(), null, new HCKHttpResponseHandler() {
            @Override
            public void onFinish(String url) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, DBEventDao.getinstall(context).SelectAllData().size());

        server = new GATAServer();
        System.setProperty("gata.url", server.url());
        GATAAgent.setEvent("online");
        assertTrue(GATATestSupport.waitFor(() -> server.events.size() == 3
                && DBEventDao.getinstall(context).SelectAllData().isEmpty()));
        assertEquals("offline", server.events.get(1).getString("eventId"));
    }

    @Test
    public void eventsPastTheMessageExpiryAreDroppedAtTheNextStart() {
        GATAEventBean old = new GATAEventBean(), recent = new GATAEventBean();
        old.setBeginTime(System.currentTimeMillis() - 8 * 24 * 60 * 60 * 1000L);
        recent.setBeginTime(System.currentTimeMillis());
        DBEventDao.getinstall(context).add(old);
        DBEventDao.getinstall(context).add(recent);
        assertEquals(1, new DBEventDao(context).SelectAllData().size());
    }

    @Test
    public void eventsCarryDeviceInfo() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(31.2);
        gps.setLongitude(121.5);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        ShadowBuild.setTags("release-keys,test-keys");

        GATAAgent.initContext(context, GATAConstant.GATACountry.GATA_CHINA, true);

        assertTrue(GATATestSupport.waitFor(() -> server.events.size() == 1));
        JSONObject open = server.events.get(0);
        assertEquals(GATAConstant.DATA_TYPE_OPEN, open.getInt("dataType"));
        assertEquals("android-id-1", open.getString("deviceId"));
        assertEquals(31.2, open.getDouble("gpsLat"), 1e-9);
        assertTrue(open.getBoolean("root"));
        assertTrue(open.getString("appList"), open.getString("appList").contains("\"pkgName\":\"com.cyvodex.cn.dzxy\""));
    }
}
