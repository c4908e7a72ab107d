package com.welbetec.dallerio.base.android.afs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioAfsReportTest {
    private final GaeaTestEnv env = new GaeaTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        init.await();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void startNeedsALoginThenPauseAndResumeReportWithItsClientKey() throws Exception {
        DalleRio.gaeaAfsStart(env.activity, "level_up", "10000001");
        DalleRio.gaeaAfsPause(env.activity);
        assertTrue(env.server.afsReports().isEmpty());

        env.server.addAccount("player1", "secret");
        DalleRio.LOGIN_AUTH_TOKEN = new JSONObject(GaeaHttpUtil.openUrl(DalleRioHttpConstant.PASSPORT_API_LOGIN_URL,
                "POST", "username=player1&password=secret")).getJSONObject("data").getString("loginToken");
        DalleRio.gaeaAfsStart(env.activity, "level_up", "10000001");
        GaeaTestEnv.waitFor(() -> !DalleRio.CLIENT_KEY.isEmpty());

        DalleRio.gaeaAfsPause(env.activity);
        GaeaTestEnv.waitFor(() -> env.server.afsReports().size() == 2);
        DalleRio.gaeaAfsResume(env.activity);
        GaeaTestEnv.waitFor(() -> env.server.afsReports().size() == 3);
        assertEquals(Arrays.asList("event:level_up", "pause", "resume"), env.server.afsReports());
    }
}
