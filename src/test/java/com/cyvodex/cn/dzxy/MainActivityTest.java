package com.cyvodex.cn.dzxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.GATATestSupport;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.stub.GATAServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private GATAServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = GATATestSupport.freshGata();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the game as Android does; the HJ wrapper's native getInstance() ends the start. */
    private Throwable start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        try {
            controller.create();
        } catch (Throwable t) {
            while (t.getCause() != null) {
                t = t.getCause();
            }
            return t;
        }
        return null;
    }

    @Test
    public void startRecordsTheGataOpenEventThenStopsAtTheHJWrapper() throws Exception {
        Throwable stop = start();
        System.out.println("Unity messages: " + UnityPlayer.messages);
        System.out.println("Stopped at: " + stop);

        assertTrue(String.valueOf(stop), stop instanceof UnsatisfiedLinkError);
        assertTrue(stop.getMessage(), stop.getMessage().contains("HJWrapper.getInstance"));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(GATATestSupport.waitFor(() -> server.events.size() == 1));
        assertEquals(GATAConstant.DATA_TYPE_OPEN, server.events.get(0).getInt("dataType"));
    }

    @Test
    public void unityGataCallsReachTheEventTableAndTheServer() throws Exception {
        Settings.Secure.putString(activity().getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-2");
        assertEquals("dzxy", activity.getGATAAppId());
        assertEquals("hjad", activity.getGATAChannel());
        assertEquals("1.0", activity.getGATAAppVersion());
        assertEquals("android-id-2", activity.GATAGetDeviceID());
        assertEquals("android-id-2", activity.GATAGetDeviceID1());
        assertTrue(GATATestSupport.waitFor(() -> activity.GATAGetDeviceID2()
                .equals(activity.getSharedPreferences("advertising_id", 0).getString("id", null))));

        activity.GATAGaeaLogin("user-1");
        try {
            activity.GATARoleCreate("role-1", "Hero");
            fail("role creation goes on to the HJ wrapper's ad statistics");
        } catch (UnsatisfiedLinkError expected) {
        }
        activity.GATARoleLogin("role-1", "Hero", 3);
        activity.GATASetLevel(4);
        activity.GATASetEvent("tutorial");
        activity.GATABeginEvent("battle");
        activity.GATAEndEvent("battle");
        activity.RegistDeviceToken("token-1");
        activity.GATARoleLogout();

        assertTrue(GATATestSupport.waitFor(() -> server.events.size() == 10
                && DBEventDao.getinstall(activity).SelectAllData().isEmpty()));
        StringBuilder sent = new StringBuilder();
        for (JSONObject event : server.events) {
            sent.append(event.getInt("dataType")).append('/').append(event.getInt("action"))
                    .append(event.has("eventId") ? "/" + event.getString("eventId") : "").append(' ');
        }
        assertEquals("1/0 2/0 3/0 3/1 4/0 5/0/tutorial 5/1/battle 5/2/battle 6/0/token-1 3/2 ", sent.toString());
        JSONObject last = server.events.get(9);
        assertEquals("user-1", last.getString("accountId"));
        assertEquals("role-1", last.getString("roleId"));
        assertEquals(4, last.getInt("level"));
    }

    @Test
    public void assetsAndDeviceIdsForUnity() throws Exception {
        Context context = activity();
        byte[] whole = activity.GetFromAssetss("test_asset.txt");
        assertEquals("GATA test asset: 0123456789abcdef\n", new String(whole, "UTF-8"));
        assertArrayEquals("0123".getBytes("UTF-8"), activity.GetFromAssetssByLength("test_asset.txt", 17, 4));
        assertNull(activity.GetFromAssetss("missing.bin"));
        assertNull(activity.GetFromAssetssByLength("test_asset.txt", 30, 16));

        assertEquals("", activity.GetAndroidDeviceIMEI());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertEquals("358240051111110", activity.GetAndroidDeviceIMEI());
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ShadowWifiInfo info = shadowOf(wifi.getConnectionInfo());
        info.setMacAddress("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(wifi.getConnectionInfo());
        assertEquals("02:11:22:33:44:55", activity.GetAndroidDeviceMAC());
    }

    /** The started activity, past the HJ wrapper's stop. */
    private MainActivity activity() {
        assertTrue(start() instanceof UnsatisfiedLinkError);
        return activity;
    }
}
