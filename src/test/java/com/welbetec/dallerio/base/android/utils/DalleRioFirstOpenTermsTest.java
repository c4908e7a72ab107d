package com.welbetec.dallerio.base.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.sqlite.DalleRioSharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioFirstOpenTermsTest {
    private final GaeaTestEnv env = new GaeaTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        init.await();
        DalleRioFirstOpenTerms.firstOpenTermsDialog = null;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void click(Dialog dialog, String id) {
        dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(env.activity, id)).performClick();
    }

    @Test
    public void termsFromInitAreShownAndAgreeingIsKeptForTheirVersion() {
        DalleRioTransparentActivity host = Robolectric.buildActivity(DalleRioTransparentActivity.class).setup().get();
        Dialog terms = DalleRioFirstOpenTerms.firstOpenTermsDialog;
        assertTrue(terms.isShowing());
        WebView page = terms.findViewById(DalleRioRhelperUtil.getIdResIDByName(host, "wv_firstopen_dialog_webview"));
        assertEquals(DalleRio.User_Agreement_url + "?languageCode=zh_CN", shadowOf(page).getLastLoadedUrl());

        click(terms, "btn_cancel");
        assertFalse(terms.isShowing());
        assertFalse(host.isFinishing());
        assertEquals(0, DalleRioSharedPreferencesUtil.getSharedPreferences(host).getInt("USER_AGREEMENT_VERSION_1", 0));

        DalleRioFirstOpenTerms.showFirstOpenTermsDialog(host, null);
        click(terms, "btn_ok");
        assertFalse(terms.isShowing());
        assertTrue(host.isFinishing());
        assertEquals(1, DalleRioSharedPreferencesUtil.getSharedPreferences(host).getInt("USER_AGREEMENT_VERSION_1", 0));
    }
}
