/*
 * Stand-in for the Tencent QQ SDK's user info call (com.tencent.connect.UserInfo); the QQ SDK and
 * its server are not served. It answers like get_user_info, from the user the QQ app signed in:
 * {"ret":0,"nickname":..} for a valid session, {"ret":100030,..} once the token has expired.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = token.isSessionValid()
                            ? new JSONObject().put("ret", 0).put("msg", "").put("nickname", token.getAnswer().optString("nickname"))
                            : new JSONObject().put("ret", 100030).put("msg", "access token expired");
                    listener.onComplete(answer);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
