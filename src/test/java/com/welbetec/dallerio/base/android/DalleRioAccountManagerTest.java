package com.welbetec.dallerio.base.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioHandlerManageUtil;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioAccountManagerTest {
    private static final String MOBILE = "13800000000";
    private final GaeaTestEnv env = new GaeaTestEnv();

    /** Records a passport answer as "retCode|retMsg|retCn|data". */
    static class Answer implements DalleRio.IGaeaPassPortPostListener {
        volatile String value;

        public void onComplete(int errCode, String message, String loginType, String loginExtras) {
            value = errCode + "|" + message + "|" + loginType + "|" + loginExtras;
        }

        String await() throws Exception {
            GaeaTestEnv.waitFor(() -> value != null);
            return value;
        }
    }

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

    private String sendToken(String mobile) throws Exception {
        GaeaTestEnv.Result result = new GaeaTestEnv.Result();
        DalleRioAccountManager.gaeaSendToken(env.activity, mobile, "register", result);
        return result.await();
    }

    @Test
    public void sendTokenSendsACodeOrReportsTheRefusal() throws Exception {
        assertEquals("success:成功", sendToken(MOBILE));
        assertNotNull(env.server.lastCode(MOBILE));
        assertEquals("error:1006:手机号格式错误", sendToken("123"));
    }

    @Test
    public void addictionCheckAndRealNameCertification() throws Exception {
        env.server.addAccount("player1", "secret");
        JSONObject login = new JSONObject(GaeaHttpUtil.openUrl(DalleRioHttpConstant.PASSPORT_API_LOGIN_URL, "POST",
                "username=player1&password=secret"));
        DalleRio.LOGIN_AUTH_TOKEN = login.getJSONObject("data").getString("loginToken");

        Answer addiction = new Answer();
        DalleRioAccountManager.gaeaIsaddiction(env.activity, addiction);
        assertEquals("0|success|成功|{\"is_bind\":\"0\",\"is_adult\":\"\"}", addiction.await());

        sendToken(MOBILE);
        env.server.refuseRealName("身份信息不符");
        Answer refused = new Answer();
        DalleRioAccountManager.gaeaRealnameCertification(env.activity, "张三", "110101199001011234", MOBILE,
                env.server.lastCode(MOBILE), refused);
        assertEquals("3001|身份信息不符|身份信息不符|null", refused.await());

        env.server.refuseRealName(null);
        Answer certified = new Answer();
        DalleRioAccountManager.gaeaRealnameCertification(env.activity, "张三", "110101199001011234", MOBILE,
                env.server.lastCode(MOBILE), certified);
        assertEquals("0|success|成功|null", certified.await());
        assertFalse(DalleRioHandlerManageUtil.loadingDialog.isShowing());

        Answer adult = new Answer();
        DalleRioAccountManager.gaeaIsaddiction(env.activity, adult);
        assertEquals("0|success|成功|{\"is_bind\":\"1\",\"is_adult\":\"1\"}", adult.await());
    }
}
