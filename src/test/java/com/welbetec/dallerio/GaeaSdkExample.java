package com.welbetec.dallerio;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
