package com.welbetec.dallerio.base.android.tds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioThirdPartySdkDialogTest {
    private final GaeaTestEnv env = new GaeaTestEnv();
    private final GaeaTestEnv.Result init = new GaeaTestEnv.Result();

    @Before
    public void setUp() throws Exception {
        env.start();
        DalleRioSPUtil.setTdsUseVersion(env.activity, "");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void agreeAfterTheCountdownSavesTheChoicesAndTellsTheInitListener() throws Exception {
        // a list version the player has not agreed to yet: init shows the list instead of answering
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        GaeaTestEnv.waitFor(() -> DialogFragmentHelper.dialogFragmentMap.containsKey("DalleRioThirdPartySdkDialog"));
        assertNull(init.value);
        Dialog dialog = DialogFragmentHelper.dialogFragmentMap.get("DalleRioThirdPartySdkDialog").getDialog();
        TextView agree = dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(env.activity, "tv_be_sure"));
        ListView list = dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(env.activity, "lv_third_party"));
        assertEquals(5, list.getAdapter().getCount());
        assertFalse(agree.isEnabled());
        assertEquals("同意(5s)", agree.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("同意(3s)", agree.getText().toString());
        assertFalse(agree.isEnabled());

        // tick the first SDK on, the rest stay off
        list.getAdapter().getView(0, null, list)
                .findViewById(DalleRioRhelperUtil.getIdResIDByName(env.activity, "checkLlay_tds")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(agree.isEnabled());
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String saved = "[{\"sdk_name\":\"wechat_login\",\"is_open\":1},{\"sdk_name\":\"qq_login\",\"is_open\":0},"
                + "{\"sdk_name\":\"baidu_login\",\"is_open\":0},{\"sdk_name\":\"alipay\",\"is_open\":0},"
                + "{\"sdk_name\":\"sina_login\",\"is_open\":0}]";
        assertEquals(saved, DalleRioSPUtil.getTdsUse(env.activity));
        assertEquals("1", DalleRioSPUtil.getTdsUseVersion(env.activity));
        assertEquals("success:" + saved, init.value);
        assertFalse(dialog.isShowing());
        assertFalse(DialogFragmentHelper.dialogFragmentMap.containsKey("DalleRioThirdPartySdkDialog"));
    }
}
