package com.weldeza.authorization.DalleRioGaeaBtn;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.baidu.api.BaiduDialog;
import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DalleRioBtnBaiduTest {
    private final GaeaTestEnv env = new GaeaTestEnv();

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void startsBaiduSignInAndTheListenerHearsTheLogin() throws Exception {
        env.start();
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        assertEquals("success:成功", init.await());
        List<String> told = new CopyOnWriteArrayList<>();
        DalleRioBtnBaidu.DalleRioGaeabtnBaidu(env.activity, new IGaeaLoginCenterListener() {
            public void onSuccess(String a, String b, String c) { told.add("success|" + a + "|" + c); }
            public void onError(String a, String b, String c) { told.add("error|" + a + "|" + b); }
        });
        BaiduDialog baidu = (BaiduDialog) ShadowDialog.getLatestDialog();
        ((EditText) baidu.findViewById(BaiduDialog.ID_NAME)).setText("baidu_fan");
        baidu.findViewById(BaiduDialog.ID_GRANT).performClick();

        GaeaTestEnv.waitFor(() -> !told.isEmpty());
        assertEquals("success|login|" + DalleRio.LOGIN_AUTH_DATA, told.get(0));
        assertEquals("baidu_fan", DalleRioDBDao.getInstance(env.activity).selectGaeaAccountTwice().getNick());
    }
}
