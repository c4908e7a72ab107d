package com.welbetec.dallerio.base.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DalleRioHandlerManageUtilTest {
    private final GaeaTestEnv env = new GaeaTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        DalleRio.CONTEXT = env.activity;
        DalleRioHandlerManageUtil.DalleRio_HandlerManage();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void send(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        DalleRio.DalleRioHandler.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesShowAndCloseTheLoadingBoxToastsDialogsAndTheUpdateScreen() {
        send(3, "正在登录...");
        Dialog loading = DalleRioHandlerManageUtil.loadingDialog;
        assertTrue(loading.isShowing());
        send(3, null);
        assertFalse(loading.isShowing());
        assertTrue(DalleRioHandlerManageUtil.loadingDialog.isShowing());
        send(4, null);
        assertFalse(DalleRioHandlerManageUtil.loadingDialog.isShowing());

        send(9, "提示");
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> error = new HashMap<String, String>();
        error.put("msg", "发生未知错误！");
        send(5, error);
        assertEquals("发生未知错误！", ShadowToast.getTextOfLatestToast());
        send(5, new HashMap<String, String>());
        assertEquals(2, ShadowToast.shownToastCount());

        Dialog dialog = new Dialog(env.activity);
        dialog.show();
        send(2, dialog);
        assertFalse(dialog.isShowing());
        PopupWindow popup = new PopupWindow(new View(env.activity), 10, 10);
        popup.showAtLocation(env.activity.getWindow().getDecorView(), 0, 0, 0);
        send(1, popup);
        assertFalse(popup.isShowing());

        DalleRioAdstrack.latest_version = "2";
        send(6, env.activity);
        assertEquals(DalleRioUpdateVersionActivity.class.getName(),
                shadowOf(env.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
