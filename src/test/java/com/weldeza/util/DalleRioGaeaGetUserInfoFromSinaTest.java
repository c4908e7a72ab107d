package com.weldeza.util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioURLMessage;
import com.welbetec.dallerio.lib.http.GaeaHttpsUtil;
import com.welbetec.stub.GaeaPassportServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioGaeaGetUserInfoFromSinaTest {
    private final GaeaPassportServer server = new GaeaPassportServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readsTheScreenNameOfTheAuthorizedWeiboUser() throws Exception {
        String base = server.start();
        System.setProperty(DalleRioURLMessage.URL_HOST_PROPERTY, base);
        DalleRioURLMessage.initGameURLHost();
        // the user authorizes on the Weibo page: its redirect carries the code
        HttpURLConnection page = (HttpURLConnection) new URL(DalleRioHttpConstant.SINA_TOKEN + "client_id="
                + GaeaPassportServer.SINA_KEY + "&redirect_uri=" + base + "/sina/callback&userName=weibo_fan").openConnection();
        page.setInstanceFollowRedirects(false);
        String code = Uri.parse(page.getHeaderField("Location")).getQueryParameter("code");
        JSONObject token = new JSONObject(GaeaHttpsUtil.HttpsGet(DalleRioHttpConstant.SINA_ACCESS_TOKEN + "client_id="
                + GaeaPassportServer.SINA_KEY + "&client_secret=" + GaeaPassportServer.SINA_SECRET + "&code=" + code));

        assertEquals("weibo_fan", DalleRioGaeaGetUserInfoFromSina.dallerioGetUserFromSina(
                token.getString("uid"), token.getString("access_token")));
    }
}
