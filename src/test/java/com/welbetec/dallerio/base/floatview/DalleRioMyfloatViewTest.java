package com.welbetec.dallerio.base.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DalleRioMyfloatViewTest {
    private final GaeaTestEnv env = new GaeaTestEnv();
    private DalleRioMyfloatView ball;

    @Before
    public void setUp() throws Exception {
        env.start();
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        init.await();
        // a guest account: the server counts a dot for the user centre (no real name) and for bind
        JSONObject login = new JSONObject(GaeaHttpUtil.openUrl(DalleRioHttpConstant.PASSPORT_API_FREGIST_URL, "POST",
                "username=dev1@320010&jointLogin=gaea&mId=dev1"));
        DalleRio.LOGIN_AUTH_TOKEN = login.getJSONObject("data").getString("loginToken");
    }

    @After
    public void tearDown() {
        if (ball != null) {
            ball.removeView();
        }
        env.stop();
    }

    private String clickEntry(PopupWindow menu, int index) throws Exception {
        ViewGroup entry = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(index);
        entry.getChildAt(0).performClick();
        return shadowOf(DalleRioFloatWebviewTest.webViewOf((DalleRioFloatWebview) ShadowDialog.getLatestDialog()))
                .getLastLoadedUrl();
    }

    @Test
    public void ballOpensItsMenuEachEntryOpensItsPageAndTheServerSetsTheDots() throws Exception {
        // counts as in a fresh process: none known yet
        RedPointInfo.getInstance().setUserNum(-1);
        RedPointInfo.getInstance().setBindNum(-1);
        RedPointInfo.getInstance().setKfNum(-1);
        RedPointInfo.getInstance().setWalletNum(-1);
        ball = new DalleRioMyfloatView(env.activity, "s1", "r1", null);
        ball.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ball.hasHandleViewShow());
        // the idle ball shows the app's icon
        assertNotNull(DalleRioMyfloatView.mHandleView.getBackground());

        DalleRioMyfloatView.requestRedPointMsg();
        GaeaTestEnv.waitFor(() -> DalleRioMyfloatView.handleTextViewHint.getVisibility() == View.VISIBLE);

        DalleRioMyfloatView.mHandleView.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ViewGroup entries = (ViewGroup) menu.getContentView();
        assertEquals(4, entries.getChildCount());
        // entries in key order: user centre, bind, wallet, question; the second view of each is its dot
        View userDot = ((ViewGroup) entries.getChildAt(0)).getChildAt(1);
        View bindDot = ((ViewGroup) entries.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, userDot.getVisibility());
        assertEquals(View.VISIBLE, bindDot.getVisibility());
        assertEquals(View.INVISIBLE, ((ViewGroup) entries.getChildAt(2)).getChildAt(1).getVisibility());

        String url = clickEntry(menu, 0);
        assertTrue(url, url.startsWith(DalleRioHttpConstant.PASSPORT_WEB_USERCENTER_URL + "?loginToken="));
        assertTrue(url, url.contains("&serverId=s1&roleId=r1&"));
        assertTrue(!menu.isShowing());
        // opening an entry clears its dot; the ball keeps its hint while bind still has one
        assertEquals(View.INVISIBLE, userDot.getVisibility());
        assertEquals(View.VISIBLE, DalleRioMyfloatView.handleTextViewHint.getVisibility());

        assertTrue(clickEntry(menu, 1).startsWith(DalleRioHttpConstant.PASSPORT_WEB_USER_BIND_URL + "?"));
        assertEquals(View.INVISIBLE, bindDot.getVisibility());
        assertEquals(View.INVISIBLE, DalleRioMyfloatView.handleTextViewHint.getVisibility());
        assertTrue(clickEntry(menu, 2).startsWith(DalleRioHttpConstant.WALLET_GAME_PURCHASE_URL + "?"));
        assertTrue(clickEntry(menu, 3).startsWith(DalleRioHttpConstant.PASSPORT_WEB_QUESTION_ASK_URL + "?"));
    }
}
