/*
 * Stand-in for the Baidu OAuth SDK (com.baidu.api.Baidu); the SDK and Baidu's open API are not
 * served. authorize shows BaiduDialog, where the user signs in with a Baidu account name; the
 * account gets a uid (kept for the process) and the session an access token. request answers the
 * one API the project calls, passport/users/getLoggedInUser -> {"uid","uname"}, for the signed-in
 * user; other APIs, or no session, throw BaiduException.
 */
package com.baidu.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Baidu {
    private static final Map<String, String> UIDS = new HashMap<>();
    private final String clientId;
    private String accessToken, user;

    public Baidu(String clientId, Context context) {
        this.clientId = clientId;
    }

    public void authorize(Activity activity, boolean isForceLogin, boolean isConfirmLogin,
            BaiduDialog.BaiduDialogListener listener) {
        if (!isForceLogin && isConfirmLogin && accessToken != null) {
            listener.onComplete(session());
            return;
        }
        new BaiduDialog(activity, this, listener).show();
    }

    Bundle grant(String name) {
        synchronized (UIDS) {
            if (!UIDS.containsKey(name)) UIDS.put(name, String.valueOf(2000000000L + UIDS.size()));
        }
        user = name;
        accessToken = clientId + "." + UUID.randomUUID();
        return session();
    }

    private Bundle session() {
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", "2592000");
        return values;
    }

    public String request(String url, Bundle params, String method) throws IOException, BaiduException {
        if (accessToken == null) throw new BaiduException("no access token");
        if (!url.endsWith("/rest/2.0/passport/users/getLoggedInUser")) throw new BaiduException("unsupported api " + url);
        try {
            return new JSONObject().put("uid", UIDS.get(user)).put("uname", user).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
