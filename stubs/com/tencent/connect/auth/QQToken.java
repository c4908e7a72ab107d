/*
 * Stand-in for the Tencent QQ SDK's session token (com.tencent.connect.auth.QQToken); the QQ SDK
 * is not served. It keeps what the QQ app answered at login (see Tencent.java).
 */
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    String appId, openId, accessToken;
    long expiresAt;
    JSONObject answer = new JSONObject();

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now, as the QQ app answers it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    /** The QQ app's login answer, kept for the user info it carries. */
    public void setAnswer(JSONObject answer) {
        this.answer = answer;
    }

    public JSONObject getAnswer() {
        return answer;
    }
}
