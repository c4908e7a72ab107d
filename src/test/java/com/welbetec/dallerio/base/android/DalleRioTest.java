package com.welbetec.dallerio.base.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.adstrack.DalleRioUnionConfig;
import com.welbetec.dallerio.base.android.constant.DalleRioPrivacyConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioHandlerManageUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.stub.GaeaPassportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DalleRioTest {
    private final GaeaTestEnv env = new GaeaTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void aNoticeShownAtInitHoldsTheResultUntilItIsClosed() throws Exception {
        env.server.setNotice("1");
        GaeaTestEnv.Result result = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", result);
        GaeaTestEnv.waitFor(() -> DialogFragmentHelper.dialogFragmentMap.containsKey("DalleRioNoticeDialog"));
        assertNull(result.value);

        DialogFragmentHelper.dialogFragmentMap.get("DalleRioNoticeDialog").getDialog()
                .findViewById(DalleRioRhelperUtil.getIdResIDByName(env.activity, "iv_close")).performClick();
        assertEquals("success:成功", result.await());
    }

    @Test
    public void initWithLanguageAndGameIdFillsTheKeysAndTellsTheListener() throws Exception {
        GaeaTestEnv.Result result = new GaeaTestEnv.Result();
        DalleRio.NOTICE_LANAGE_13 = null;
        DalleRio.init(env.activity, "zh_CN", "1001", result);

        assertEquals("success:成功", result.await());
        assertEquals("1001", DalleRio.GAME_ID);
        assertEquals("zh_CN", DalleRio.languageCode);
        // the returning-user dialog's "other account" row
        assertEquals("其他账号登录", DalleRio.NOTICE_LANAGE_13);
        assertEquals(GaeaPassportServer.SINA_KEY, DalleRioAdstrack.sina_key);
        assertEquals("gaea-qq-key", DalleRioAdstrack.qq_key);
        assertEquals("gaea-wechat-appid", DalleRioAdstrack.wechat_AppId);
        assertEquals("gaea-baidu-id", DalleRioAdstrack.baidu_client_id);
        assertTrue(DalleRioPrivacyConstant.havePrivacy);
        assertTrue(GaeaConfig.privacy_url.endsWith("/agreement/privacy"));
        assertTrue(GaeaConfig.user_agreement_url.endsWith("/agreement/user"));
        assertEquals(5, GaeaConfig.thirdPartySdks.getThirdPartySdkList().size());
        // the Sina keys are kept for later runs in the union config table
        assertEquals(GaeaPassportServer.SINA_KEY, DalleRioDBDao.getInstance(env.activity)
                .selectUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel).getNumber1());
        // message 119 started the Toutiao agent with the manifest's ids; the loading box of the request is closed
        assertTrue(TeaAgent.events.toString(), TeaAgent.events.contains("init:dzxy,hjad,100001"));
        assertTrue(TeaAgent.events.contains("resume:Activity"));
        assertFalse(DalleRioHandlerManageUtil.loadingDialog.isShowing());
    }

    @Test
    public void initWithoutGameIdNeedsSetGameIdAndKeepsTheFirstOne() throws Exception {
        GaeaTestEnv.Result result = new GaeaTestEnv.Result();
        try {
            DalleRio.init(env.activity, result);
            fail();
        } catch (NullPointerException expected) {
        }
        DalleRio.setGameId("2002");
        DalleRio.setGameId("3003");
        DalleRio.setLanguage(env.activity, "en_US");
        DalleRio.init(env.activity, result);

        assertEquals("success:成功", result.await());
        assertEquals("2002", DalleRio.GAME_ID);
        assertEquals("en_US", DalleRio.languageCode);
        assertEquals("其他账号登录", DalleRio.NOTICE_LANAGE_13);
    }

    @Test
    public void initReportsAnUnreachableServerAndAMissingNetwork() throws Exception {
        env.server.stop();
        GaeaTestEnv.Result unreachable = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", unreachable);
        assertTrue(unreachable.await(), unreachable.value.startsWith("error:-1:"));

        env.server.start();
        ConnectivityManager cm = (ConnectivityManager) env.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        GaeaTestEnv.Result offline = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", offline);
        assertEquals("error:-1:无网络链接", offline.await());
    }

    @Test
    public void logSwitchesTurnTheSdkLogOnAndOff() {
        DalleRio.DalleRioOpenLog(true);
        GaeaLog.i("GaeaTest", "on");
        DalleRio.DalleRioOpenLog(false);
        GaeaLog.i("GaeaTest", "off");
        assertEquals(1, ShadowLog.getLogsForTag("GaeaTest").size());
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("GaeaTest").get(0).type);
    }

    @Test
    public void lifecycleCallsActOnlyForTheInitActivityUntilDestroy() throws Exception {
        GaeaTestEnv.Result result = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", result);
        result.await();
        TeaAgent.events.clear();

        DalleRio.gaeaSDKonResume(env.activity.getApplication());
        DalleRio.gaeaSDKonResume(env.activity);
        DalleRio.gaeaSDKonPause(env.activity);
        assertEquals("[resume:Activity, pause:Activity]", TeaAgent.events.toString());

        DalleRio.DalleRioHandler.sendEmptyMessage(3);
        GaeaTestEnv.waitFor(() -> DalleRioHandlerManageUtil.loadingDialog.isShowing());
        DalleRio.gaeaSDKonDestory(env.activity);
        assertNull(DalleRio.CONTEXT);
        assertNull(DalleRioHandlerManageUtil.loadingDialog);
        DalleRio.gaeaSDKonResume(env.activity);
        assertEquals(2, TeaAgent.events.size());
    }
}
