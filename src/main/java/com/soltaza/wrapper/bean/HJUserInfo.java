package com.soltaza.wrapper.bean;

/**
 * The user a login or account switch returns to the game.
 */
public class HJUserInfo {
    private String userId;
    private String token;
    private String appId;
    private String channel;
    private String ext;
    private String authToken;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getExt() {
        return ext;
    }

    public String getAuthToken() {
        return authToken;
    }
}
