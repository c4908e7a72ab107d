package com.welbetec.dallerio.base.android.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DalleRioCustomerServiceActivityTest {
    private final GaeaTestEnv env = new GaeaTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        DalleRio.setGameId("1001");
        DalleRio.LOGIN_AUTH_USERID = "10000001";
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Starts the page the call asked for; returns the address its WebView loaded. */
    private String openedPage() {
        Intent intent = shadowOf(env.activity).getNextStartedActivity();
        assertEquals(DalleRioCustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        DalleRioCustomerServiceActivity page = Robolectric.buildActivity(DalleRioCustomerServiceActivity.class, intent)
                .setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("url"), url);
        return url;
    }

    @Test
    public void customServiceAndFeedBackOpenTheSignedPageOnceLoggedIn() {
        DalleRio.gaeaCustomService(env.activity, "s1", "r1", "hero", "secret");
        assertNull(shadowOf(env.activity).getNextStartedActivity());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        DalleRio.LOGIN_AUTH_TOKEN = "token1";
        DalleRio.gaeaCustomService(env.activity, "s1", "r1", "hero", "secret");
        String url = openedPage();
        assertTrue(url, url.startsWith(DalleRioHttpConstant.GAEA_WEB_CUSTOM_SERVICE_URL + "?"));
        assertTrue(url, url.contains("loginToken=token1") && url.contains("role_id=r1") && url.contains("server_id=s1"));
        assertTrue(url, url.matches(".*[?&]sign=[0-9a-f]{32}(&.*)?"));

        DalleRio.gaeaFeedBack(env.activity, "secret", "");
        assertNull(shadowOf(env.activity).getNextStartedActivity());
        DalleRio.gaeaFeedBack(env.activity, "secret", "pkg7");
        url = openedPage();
        assertTrue(url, url.startsWith(DalleRioHttpConstant.GAEA_WEB_FEEDBACK_URL + "&"));
        assertTrue(url, url.contains("login_token=token1") && url.contains("package_channel=pkg7")
                && url.contains("user_id=10000001"));
        assertTrue(url, url.matches(".*[?&]sign=[0-9a-f]{32}(&.*)?"));
    }
}
