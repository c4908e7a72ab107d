package com.dallerio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welbetec.dallerio.base.android.DalleRio;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioWebViewUtilTest {
    private final Handler handler = DalleRio.DalleRioHandler;
    private final String token = DalleRio.LOGIN_AUTH_TOKEN, userId = DalleRio.LOGIN_AUTH_USERID;

    @After
    public void tearDown() {
        DalleRio.DalleRioHandler = handler;
        DalleRio.LOGIN_AUTH_TOKEN = token;
        DalleRio.LOGIN_AUTH_USERID = userId;
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void showsThePageOnceLoadedAndLogsOutFromIt() throws Exception {
        final List<Integer> loading = new ArrayList<>();
        DalleRio.DalleRioHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) { loading.add(msg.what); }
        };
        DalleRio.LOGIN_AUTH_TOKEN = "token";
        DalleRio.LOGIN_AUTH_USERID = "10000001";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DalleRioWebViewUtil dialog = new DalleRioWebViewUtil(activity, "http://127.0.0.1/passport/web/userCenter");
        dialog.show();

        WebView web = find(dialog.getWindow().getDecorView());
        assertEquals("http://127.0.0.1/passport/web/userCenter", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("[3, 4]", loading.toString());

        // a page on a device reaches only the bridge methods marked for it
        for (String name : new String[] {"doClose", "doFinish", "GAEA_Logout"})
            assertTrue(name, DalleRioWebViewUtil.JavaScriptInterface.class.getMethod(name).isAnnotationPresent(JavascriptInterface.class));
        ((DalleRioWebViewUtil.JavaScriptInterface) shadowOf(web).getJavascriptInterface("_script_2_java_")).GAEA_Logout();
        assertFalse(dialog.isShowing());
        assertNull(DalleRio.LOGIN_AUTH_TOKEN);
        assertNull(DalleRio.LOGIN_AUTH_USERID);
    }
}
